/*
 * Wraps Tapjoy's placement-based content behind InterstitialAdapter. SDK connection and lifecycle
 * are handed to TapjoyManager from validateAdsAdapter, onCreate, onResume and onPause. On the
 * first reload after both Tapjoy and TapjoyManager report a connection, onConnectSuccess creates
 * one TJPlacement bound to the shared listener. Every reload then requests content on that
 * placement, and the listener reports readiness or request failure to the saved ReloadCallback.
 * Show displays the placement on the UI thread only when its content is ready; show, dismiss and
 * click events go to the saved VideoCallback2.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.sdk.tapjoy.TapjoyConfig;
import com.drateno.advert.sdk.tapjoy.TapjoyManager;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdaptertapjoy extends InterstitialAdapter {
    VideoCallback2 interstitialCallback;
    /**
     * Created once by onConnectSuccess and reused by every later request, show and readiness
     * check; null until then.
     */
    TJPlacement directPlayPlacement;
    ReloadCallback reloadCallback;
    /**
     * Set true after the placement is built, so onConnectSuccess builds it only once.
     */
    private boolean isconnect;


    private TJPlacementListener interstitialListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            // Only logs; the ReloadCallback is told of success later, in onContentReady.
            Logger.info("Tapjoy  onRequestSuccess");

        }

        // error.code becomes the numeric code and is also put into the message text.
        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            Logger.info("Tapjoy  onRequestFailure ");
            if (reloadCallback != null) {
                reloadCallback.onFailed(5, error.code, "异常码： " + error.code + " 错误信息：" + error.message, getAdvertCode());
            }
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            Logger.info("Tapjoy  onContentReady");

            if (reloadCallback != null) {
                reloadCallback.onLoaded(getAdvertCode());
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            Logger.info("Tapjoy  onContentShow");
            if (interstitialCallback != null) {
                // The source is passed as the literal "Tapjoy", the same value getAdvertCode
                // returns.
                interstitialCallback.onEvent(4, "Tapjoy");
            }
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            Logger.info("Tapjoy  onContentDismiss");
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(0, "Tapjoy");
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            Logger.info("Tapjoy  onPurchaseRequest");

        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            Logger.info("Tapjoy  onRewardRequest");

        }

        @Override
        public void onClick(TJPlacement placement) {
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(2, getAdvertCode());
            }
        }
    };


    @Override
    public void onCreateApplication(Application context) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        TapjoyManager.getInstance().validate(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        TapjoyManager.getInstance().init(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TapjoyManager.getInstance().resume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        TapjoyManager.getInstance().pause(activity);

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getAdvertCode() {
        return "Tapjoy";
    }

    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 intersititalCallback) {

        this.interstitialCallback = intersititalCallback;
        try {
            // The try only covers posting the Runnable; an exception thrown inside run is not
            // caught by it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (directPlayPlacement != null && directPlayPlacement.isContentReady()) {
                        directPlayPlacement.showContent();

                    } else {
                        // The Runnable uses the method parameter rather than the field, so it
                        // reports to this call's own callback.
                        intersititalCallback.onEvent(2, "未成功预加载", "Tapjoy");
                    }
                }
            });

        } catch (Exception e) {
            intersititalCallback.onEvent(2, "Exception", "Tapjoy");

        }

    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {

        this.reloadCallback = callback;
        if (TextUtils.isEmpty(TapjoyConfig.placementInterstitial)) {
            Logger.error("AdvertAdapterTapjoy, placementInterstitial is null");
            // An empty placement name is reported as code 5 with error 0 and an empty message, and
            // no request is made.
            reloadCallback.onFailed(5, 0, "", getAdvertCode());
        } else {
            try {
                if (Tapjoy.isConnected()) {

                    // This must run before requestContent because on first use it creates
                    // directPlayPlacement.
                    onConnectSuccess();
                    //开始填入视频
                    directPlayPlacement.requestContent();

                } else {
                    Logger.info("Tapjoy SDK must finish connecting before requesting content.");
                    // When the SDK is not yet connected, this reports code 6 with error 0 and a
                    // text reason, and no request is made.
                    reloadCallback.onFailed(6, 0, "Tapjoy SDK must finish connecting before requesting content.", getAdvertCode());
                }
            } catch (Exception e) {
                // Any exception in the request path is only logged; the ReloadCallback is not
                // called here.
                Logger.info("Tapjoy SDK Exception .");
            }
        }
    }


    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Content readiness is read from the placement itself, so this stays false until
        // onContentReady has had a chance to fire.
        return directPlayPlacement != null && directPlayPlacement.isContentReady();
    }

    private void onConnectSuccess() {
        // Both TapjoyManager's connection flag and the local guard must allow it; otherwise the
        // placement is left as it is.
        if (TapjoyManager.getInstance().isConnected && !isconnect) {
            Logger.info("AdvertAdapterTapjoy, Interstitial onConnectSuccess");
            //创建placement
            directPlayPlacement = Tapjoy.getPlacement(TapjoyConfig.placementInterstitial, interstitialListener);
            Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
                @Override
                public void onEarnedCurrency(String currencyName, int amount) {
                }
            });
            isconnect = true;
        }
    }
}
