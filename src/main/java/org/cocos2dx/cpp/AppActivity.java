/*
 * Sets the shared resource names and starts the purchase and Facebook bridges once, when the
 * activity is created. It forwards resume and pause to FacebookUtils and passes every activity
 * result to all the result-handling managers in a fixed order. Deep links that arrive at launch,
 * or later through onNewIntent, are checked, and their last path segment goes to UrlSchemeManager.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.co.evrinia.braindots.url.scheme.UrlSchemeManager;
import jp.co.evrinia.libtlcore.iap.IAPManager;
import jp.co.evrinia.libtlcore.ad.AdManager;
import jp.co.evrinia.libtlcore.google.GooglePlayGameServicesManager;
import jp.co.evrinia.libtlcore.facebook.FacebookUtils;
import jp.co.evrinia.libtlcore.image.ImageManager;
import jp.co.evrinia.libtlcore.image.picker.ImagePickerManager;
import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;
import jp.co.evrinia.libtlcore.social.request.sdk.FacebookSDKManager;
import jp.co.evrinia.libtlcore.social.request.sdk.TwitterSDKManager;

/**
 * The launcher activity: sets the program going and hands the activity's results and lifecycle on to the bridges.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is given resource names, not ids, and is filled before the bridges below are
        // started.
        ResourceNameHolder names = ResourceNameHolder.getInstance();
        names.setStringAppName("app_name");
        names.setDrawableIcon("icon");
        names.setDrawableIcStatNotify("ic_stat_notify");
        IAPManager.onCreateForGooglePlay();
        FacebookSDKManager.getInstance().initialize();
        handleDeepLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the link that just arrived instead of the
        // launch intent.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FacebookUtils.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all of these receivers in this order, whatever its request code;
        // each receiver is left to pick out its own codes.
        super.onActivityResult(requestCode, resultCode, data);
        IAPManager.onActivityResult(requestCode, resultCode, data);
        AdManager.onActivityResult(requestCode, resultCode, data);
        GooglePlayGameServicesManager.getInstance().onActivityResult(requestCode, resultCode);
        FacebookSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        TwitterSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ImageManager.onActivityResult(requestCode, resultCode, data);
        ImagePickerManager.onActivityResultPick(requestCode, resultCode, data);
        ImagePickerManager.onActivityResultCrop(requestCode, resultCode, data);
    }

    /** A link such as {@code jp.co.evrinia.braindots://craft/12345} opens the craft stage 12345. */
    private void handleDeepLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !getPackageName().equals(data.getScheme()) || data.getLastPathSegment() == null) {
            return;
        }
        UrlSchemeManager.setCraftStageId(data.getLastPathSegment());
    }
}
