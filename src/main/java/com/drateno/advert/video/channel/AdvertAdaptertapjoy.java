/*
 * Adapts Tapjoy placements to the VideoAdapter contract for rewarded video, and forwards
 * validation and lifecycle calls to TapjoyManager. Once Tapjoy reports it is connected,
 * reloadVideoAdvert builds a new placement carrying videoListener and a video listener, then
 * requests content. onContentReady sets isReady and notifies the reload callback. showVideoAdvert
 * plays the placement on the UI thread only while both that flag and the SDK say content is ready.
 * Playback events go to the callback saved by the latest show.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.platform.tapjoy.TapjoyConfig;
import com.drateno.advert.platform.tapjoy.TapjoyManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdaptertapjoy extends VideoAdapter {

    /**
     * Placement built by the latest reload that found Tapjoy connected; each such reload replaces
     * it.
     */
    TJPlacement directPlayPlacement;
    /**
     * Set by onContentReady and cleared after a show, or on video completion while a show callback
     * exists; it alone answers videoAdvertIsLoaded.
     */
    boolean isReady;
    VideoCallback2 callback;
    private boolean isInitSuccess = false;
    private boolean isConnect;
    ReloadCallback reloadCallback;
    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback2 videoCallback) {
        this.callback = videoCallback;
        // On the UI thread, content is shown only when a placement exists, the SDK has its content
        // ready, and onContentReady has fired since the last show. Otherwise event 2 is sent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(directPlayPlacement != null && directPlayPlacement.isContentReady() && isReady) {
                    directPlayPlacement.showContent();
                    // Cleared once shown, so a second show before the next onContentReady reports
                    // not preloaded.
                    isReady = false;
                }else{
                    // Sends the literal code, which is the same value getAdvertCode returns.
                    videoCallback.onEvent(2,"未成功预加载","Tapjoy");
                }
            }
        });
    }

    @Override
    public void reloadVideoAdvert(final Activity activity, ReloadCallback callback) {
        reloadCallback = callback;
        // An empty placement id fails at once with reload error 5, and no SDK call is made.
        if (TextUtils.isEmpty(TapjoyConfig.placementId)){
            Logger.error("AdvertAdapterTapjoy, placementVideo is null");
            callback.onReloadError(5,0,"",getAdvertCode());
            return;
        }
        try {
            // Content is requested only once Tapjoy is connected. Otherwise the request fails with
            // code 6. Each reload builds a fresh placement before requesting.
            if (Tapjoy.isConnected()){
                onConnectSuccess();
                directPlayPlacement.requestContent();
            }else{
                Logger.debug("Tapjoy SDK must finish connecting before requesting content.");
                callback.onReloadError(6,0,"Tapjoy SDK must finish connecting before requesting content.",getAdvertCode());
            }

        } catch (Exception e) {

            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

    }

    //初始化成功 ，预加载视频广告
    private void onConnectSuccess() {
        Logger.info("AdvertAdapterTapjoy, video onConnectSuccess");
        directPlayPlacement = Tapjoy.getPlacement(TapjoyConfig.placementId, videoListener);
        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Logger.info("Tapjoy Video has started has started for: " + placement.getName());
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Logger.info("Tapjoy Video error: " + errorMessage + " for " +  placement.getName());
            }

            // Completion sends event 5 and clears isReady, but only when a show callback exists.
            // Start and error are only logged.
            @Override
            public void onVideoComplete(TJPlacement placement) {
                Logger.info("Tapjoy Video has completed for: " +  placement.getName());
                if (callback != null){
                    callback.onEvent(5,getAdvertCode());
                    isReady = false;
                }
            }
        });
        // Sets Tapjoy's earned-currency listener on every reload; earnings are only logged.
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String appCurrencyName, int earnedAmount) {
                Logger.info("Tapjoy  onEarnedCurrency:" + appCurrencyName + "," + String.valueOf(earnedAmount));
            }
        });
        isConnect  = true;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Returns the flag without asking the placement, so it can be true while showVideoAdvert's
        // extra isContentReady check still fails.
        return isReady;
    }

    @Override
    public String getAdvertCode() {
        return "Tapjoy";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    /**
     * Validation and each lifecycle step are delegated to TapjoyManager, while onDestroy does
     * nothing here.
     */
    @Override
    public void validateAdsAdapter(Activity activity) {
        TapjoyManager.getInstance().validate(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        TapjoyManager.getInstance().create(activity);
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

    /**
     * Passed to every placement this adapter builds. Request failures and readiness go to the
     * latest reload callback. Show, dismiss and click go to the latest show callback as events 4,
     * 0 and 2.
     */
    private TJPlacementListener videoListener = new TJPlacementListener() {

        //连接部分
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // A successful request is only logged; readiness is reported later through
            // onContentReady.
            Logger.info("Tapjoy  onRequestSuccess");
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            Logger.info("Tapjoy  onRequestFailure");
            if (reloadCallback != null){
                // The message embeds the SDK error code followed by the SDK error text.
                reloadCallback.onReloadError(6,tjError.code,"异常码： " + tjError.code + " 错误信息：" + tjError.message,getAdvertCode());
            }
        }

        //加载部分
        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            Logger.info("Tapjoy  onContentReady");
            // The flag is set before notifying, so a show started from onAdLoaded already finds
            // the content marked ready.
            isReady = true;
            if (reloadCallback != null){
                reloadCallback.onAdLoaded(getAdvertCode());
            }
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            Logger.info("Tapjoy  onContentShow");
            if (callback != null){
                callback.onEvent(4,getAdvertCode());
            }
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            Logger.info("Tapjoy  onContentDismiss");
            if (callback != null){
                callback.onEvent(0,getAdvertCode());
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
            // Purchase and reward requests raised by placement content are only logged; nothing is
            // forwarded to either callback.
            Logger.info("Tapjoy  onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
            Logger.info("Tapjoy  onRewardRequest");
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            if (callback != null){
                callback.onEvent(2,getAdvertCode());
            }

        }
    };


}
