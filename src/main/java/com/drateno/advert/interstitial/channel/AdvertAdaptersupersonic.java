/*
 * Wraps the IronSource mediation SDK's interstitial unit behind InterstitialAdapter. onCreate
 * reads the app id into SupersonicConfig and, only when it is present, initialises IronSource for
 * interstitials and registers the shared listener. The loaded ad lives inside the SDK, so the
 * adapter keeps no ad object and asks IronSource.isInterstitialReady for state. Reload saves a
 * ReloadCallback and asks the SDK to load; ready and load-failure events go there. Show saves a
 * VideoCallback2 and runs on the UI thread; show, click, close and show-failure events go to that
 * callback.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.sdk.supersonic.SupersonicConfig;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdaptersupersonic extends InterstitialAdapter {
    /**
     * Latest callback from showIntersititalAdvert, read by the listener when each event fires.
     */
    VideoCallback2 intersititalCallback;
    /**
     * Registered once in onCreate. It uses reloadCallback, which is declared further down; that is
     * legal because the anonymous class reads the field only when a method runs.
     */
    InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            if (reloadCallback != null) {
                reloadCallback.onLoaded(getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            if (reloadCallback != null) {
                // Forwards the SDK error code and message with the fixed code 6, then logs them.
                reloadCallback.onFailed(6, error.getErrorCode(), error.getErrorMessage(), getAdvertCode());
            }
            Logger.info("Supersonic onInterstitialAdLoadFailed  = " + error.getErrorCode() + "   msg = " + error.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened() {

        }


        @Override
        public void onInterstitialAdClosed() {

            if (intersititalCallback != null) {
                intersititalCallback.onEvent(0, getAdvertCode());
            }

        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Logger.info("Supersonic onInterstitialAdShowFailed  = " + error.getErrorCode());

            if (intersititalCallback != null) {
                // Show failure goes out as code 2 with a fixed message; the SDK error code is only
                // logged.
                intersititalCallback.onEvent(2, "onInterstitialAdShowFailed", getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(2, getAdvertCode());
            }
        }
    };


    /**
     * Latest callback from reloadInterstitialAdvert. It is null until the first reload, hence the
     * listener's null checks.
     */
    ReloadCallback reloadCallback;


    @Override
    public String getAdvertCode() {
        return "Supersonic";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application context) {

    }

    @Override
    public void onCreate(Activity activity) {
        SupersonicConfig.appId = AdvertConfig.getConfig(AdvertConfig.PlatformType.Platform_InterstitialAd, "Supersonic", "ad_supersonic_app_id");
        // If the id is empty, IronSource is never initialised and no listener is set. Reload and
        // show repeat this emptiness check so they never call the uninitialised SDK.
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
        } else {
            IronSource.init(activity, SupersonicConfig.appId, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.setInterstitialListener(listener);
        }

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 intersititalCallback) {
        this.intersititalCallback = intersititalCallback;
        Logger.info("Supersonic show");

        // With no app id the SDK was never set up, so failure is reported at once with code 2.
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            this.intersititalCallback.onEvent(2, "未成功预加载", getAdvertCode());

        } else {
            // The readiness check and the show run together on the UI thread, so the outcome
            // reaches the callback after this method returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else {
                        if (AdvertAdaptersupersonic.this.intersititalCallback != null) {
                            AdvertAdaptersupersonic.this.intersititalCallback.onEvent(2, "未成功预加载", getAdvertCode());
                        }

                    }


                }
            });
        }


    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {
        this.reloadCallback = callback;

        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            // Code 5 with error 0 and an empty message marks the missing-id case; the SDK is not
            // called.
            reloadCallback.onFailed(5, 0, "", getAdvertCode());
        } else {
            // Loading is asynchronous; the result arrives later through onInterstitialAdReady or
            // onInterstitialAdLoadFailed.
            IronSource.loadInterstitial();
        }


    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {

        // Uses the same SDK check as the show path, so a true result here matches what show will
        // see.
        return IronSource.isInterstitialReady();

    }
}
