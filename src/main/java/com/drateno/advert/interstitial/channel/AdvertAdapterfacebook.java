/*
 * Wraps the Facebook ads SDK interstitial behind the InterstitialAdapter contract. onCreate copies
 * the configured placement id into the shared FacebookConfig field. reloadInterstitialAdvert
 * replaces any held ad with a new one, attaches the single adListener and starts loading; load
 * results go to the ReloadCallback saved by that call. showIntersititalAdvert saves a
 * VideoCallback2 and shows the ad only if it is loaded; display, click and dismiss events then go
 * to that callback. Because dismissal destroys the ad, each show needs a fresh reload and a
 * successful load first.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.sdk.facebook.FacebookAdManager;
import com.drateno.advert.sdk.facebook.FacebookConfig;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdapterfacebook extends InterstitialAdapter {
    /**
     * The one ad this adapter holds. It is null before the first reload and again after dismissal
     * or onDestroy, so every read checks for null.
     */
    InterstitialAd interstitialAd;
    /**
     * Saved by reloadInterstitialAdvert; adListener reads it when load success or failure arrives.
     */
    ReloadCallback callback;
    /**
     * Saved by showIntersititalAdvert; adListener reads it for display, click and dismiss events.
     */
    VideoCallback2 intersititalCallback;

    /**
     * The same instance is attached to every ad created by reload, so each event reads whichever
     * callbacks the fields hold when the event fires.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

            if (intersititalCallback != null) {
                intersititalCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(0, getAdvertCode());
            }
            // Dropping the shown ad makes interstitialAdvertIsLoaded return false until a later
            // reload loads a new one.
            interstitialAd.destroy();
            interstitialAd = null;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.error("Advert " + "异常码： " + adError.getErrorCode() + " 错误信息：" + adError.getErrorMessage());

            if (callback != null) {
                // Passes the SDK's own error code and message through, next to the fixed code 6.
                callback.onFailed(6, adError.getErrorCode(), adError.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (callback != null) {
                callback.onLoaded(getAdvertCode());
            }

        }

        @Override
        public void onAdClicked(Ad ad) {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };


    @Override
    public String getAdvertCode() {
        return "FaceBook";
    }


    @Override
    public void onCreateApplication(Application context) {


    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        FacebookAdManager.getInstance().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // Reload and show both test this static field, so an empty config value makes them report
        // failure without touching the SDK.
        FacebookConfig.interstitialId = AdvertConfig.getConfig(AdvertConfig.PlatformType.Platform_InterstitialAd, "FaceBook", "ad_facebook_sdk_key");
    }

    @Override
    public void onResume(Activity activity) {


    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 intersititalCallback) {
        this.intersititalCallback = intersititalCallback;
        // An empty id fails at once with code 2 and a message, without touching the SDK.
        if (TextUtils.isEmpty(FacebookConfig.interstitialId)) {
            Logger.error("Facebook  interstitialId  is null");
            this.intersititalCallback.onEvent(2, "Facebook  interstitialId  is null", getAdvertCode());
        } else {
            try {
                // Only a fully loaded ad is shown. Otherwise, and also when the SDK throws, the
                // saved callback gets code 2 with a message.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    this.intersititalCallback.onEvent(2, "未成功预加载", getAdvertCode());

                }
            } catch (Exception e) {
                this.intersititalCallback.onEvent(2, "未成功预加载", getAdvertCode());
            }
        }

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        //检查是否有底层广告已经加载好
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(FacebookConfig.interstitialId)) {
            Logger.error("Facebook  interstitialId  is null");
            // A missing id is reported as code 5 with error code 0 and an empty message, and no ad
            // is built.
            callback.onFailed(5, 0, "", getAdvertCode());
        } else {
            // Destroying the previous ad first keeps at most one instance held by the adapter.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            interstitialAd = new InterstitialAd(activity, FacebookConfig.interstitialId);
            // The listener is set before loadAd so the load result reaches the callback saved on
            // the first line of this method.
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd();

        }
    }
}
