/*
 * Wraps Vungle rewarded video in the VideoAdapter interface. VungleManager handles init and
 * validation, and the app id and placement id come from static VungleConfig fields.
 * reloadVideoAdvert stores a ReloadCallback and calls loadAd with one shared load callback that
 * reports success or code 6. showVideoAdvert stores a VideoCallback2 and plays with one shared
 * play callback, which maps start, click, reward and close to events 4, 2, 5 and 0. Each new call
 * replaces the stored callback, so results reach only the latest caller.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.sdk.vungle.VungleConfig;
import com.drateno.advert.sdk.vungle.VungleManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.core.log.Logger;

public class AdvertAdaptervungle extends VideoAdapter{

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        VungleManager.getInstance().validate(activity);
    }

    @Override
    public void onCreate(final Activity activity) {
        VungleManager.getInstance().init(activity);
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
    public String getAdvertCode() {
        return "Vungle";
    }

    /**
     * Written by each show and read by vunglePlayAdCallback. It is null until the first show,
     * which the play callback checks.
     */
    VideoCallback2 videoCallback;
    @Override
    public void showVideoAdvert(final Activity activity, VideoCallback2 videoCallback) {
        Logger.debug("Vungle, showVideoAdvert");
        this.videoCallback=videoCallback;
        // The app id is checked before the placement id. Both failures use code 2 and differ only
        // in the message.
        if (TextUtils.isEmpty(VungleConfig.appId)) {
            Logger.info("Vungle  appid  is null");
            videoCallback.onError(2, "Vungle  appid  is null", getAdvertCode());
        } else if (TextUtils.isEmpty(VungleConfig.videoPlacementId)) {
            Logger.info("Vungle video placementid is null");
            videoCallback.onError(2, "Vungle  video placementid  is null", getAdvertCode());
        } else {
            if (Vungle.canPlayAd(VungleConfig.videoPlacementId)) {
                // Playback uses the second argument null and the shared play callback, so all
                // outcomes arrive through vunglePlayAdCallback and not through this call.
                Vungle.playAd(VungleConfig.videoPlacementId, null, vunglePlayAdCallback);
            } else {
                videoCallback.onError(2,"未成功预加载", getAdvertCode());
            }
        }
    }


    /**
     * Read by vungleLoadAdCallback. A later reload replaces it before an earlier load finishes, so
     * that load's result goes to the newer caller.
     */
    ReloadCallback reloadCallback;
    @Override
    public void reloadVideoAdvert(final Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback=reloadCallback;
        if (TextUtils.isEmpty(VungleConfig.videoPlacementId)) {
            // An empty placement id fails at once with code 5, the code the Unity adapter uses for
            // a missing id.
            reloadCallback.onReloadFailed(5, 0, "APPID 为空", getAdvertCode());
            Logger.info("Vungle,  reloadVideoAdvert Video PlacementId  is null");
        } else {
            Logger.debug("Vungle, reloadVideoAdvert");
            // The load starts only once the SDK is initialized. Otherwise the request fails with
            // code 6.
            if (Vungle.isInitialized()) {
                Vungle.loadAd(VungleConfig.videoPlacementId, vungleLoadAdCallback);
            } else {
                reloadCallback.onReloadFailed(6, 0, "Vungle SDK is not initialized", getAdvertCode());
            }
        }
    }

    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {

        @Override
        public void onAdLoad(String id) {
           // Success is reported for whatever id loaded, without comparing it to the configured
           // placement.
           if(reloadCallback!=null){
               reloadCallback.onReloadSuccess(getAdvertCode());
           }
        }

        @Override
        public void onError(String id, Throwable cause) {
            if(reloadCallback!=null){
                // The message holds cause.getCause(), the nested cause. When there is none, string
                // concatenation prints "null".
                reloadCallback.onReloadFailed(6, 0, "异常码广告位ID： "+id+" 错误信息：" +cause.getCause(), getAdvertCode());
            }
            Logger.debug("Vungle,  onError : " + id  + "   Throwable : " + cause.getCause());
         }
    };


    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {

        @Override
        public void onAdStart(String placementId) {
           // A start for any other placement is ignored, so only the configured video placement
           // sends event 4.
           if(placementId.equals(VungleConfig.videoPlacementId)){
                if(videoCallback!=null) {
                    videoCallback.onEvent(4, "Vungle");
                }
            }
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if(placementId.equals(VungleConfig.videoPlacementId) && videoCallback!=null) {
                // An end for this placement sends event 2 if the call to action was clicked, then 5
                // on a successful view, then close event 0, always in that order.
                if(wasCallToActionClicked) {
                    videoCallback.onEvent(2, "Vungle");
                }
                if(wasSuccessfulView) {
                    Logger.debug("Vungle,  onAdEnd  关闭");
                    videoCallback.onEvent(5, "Vungle");
                }
                videoCallback.onEvent(0, "Vungle");
            }
         }

        @Override
        public void onError(String id, Throwable cause) {
            // Playback errors of this placement reach videoCallback with code 2, as a failed show.
            Logger.debug("Vungle,  onError : " + id  + "   Throwable : " + cause.getCause());
            if(id.equals(VungleConfig.videoPlacementId) && videoCallback!=null) {
                videoCallback.onError(2, "异常码广告位ID： "+id+" 错误信息：" +cause.getCause(), getAdvertCode());
            }
        }
    };

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Asks Vungle directly with the configured id and skips the app-id and empty-id checks
        // that showVideoAdvert makes first.
        return Vungle.canPlayAd(VungleConfig.videoPlacementId);
    }
}
