/*
 * Adapts ironSource rewarded video to the VideoAdapter contract. onCreate reads the app id into
 * SupersonicConfig.appId, initialises the SDK for rewarded video and registers
 * mRewardedVideoListener. The SDK then fetches ads on its own, so reloadVideoAdvert only checks
 * availability, and showVideoAdvert plays a video when one is available. Every entry point checks
 * the app id first: with an empty id, reloads become error 5, shows become event 2, and lifecycle
 * calls skip the SDK. The listener sends availability and show failures to the latest reload
 * callback, and playback events to the latest show callback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.platform.supersonic.SupersonicConfig;
import com.drateno.advert.platform.supersonic.SupersonicManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdaptersupersonic extends VideoAdapter {

    /**
     * Replaced by each show; the listener's open, close, reward, click and show-failure events go
     * to it.
     */
    VideoCallback2 videoCallback;
    /**
     * Replaced by each reload; availability gains and show failures go to it.
     */
    ReloadCallback reloadCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 callback) {
        videoCallback = callback;
        Logger.info("Supersonic, showVideoAdvert ... ");

        // Availability comes straight from the SDK. When none is available, event 2 is sent
        // synchronously and nothing is shown.
        if(videoAdvertIsLoaded(activity)) {
            IronSource.showRewardedVideo();
        }else{

            videoCallback.onEvent(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback callback) {
        reloadCallback = callback;
        Logger.info("Supersonic, requestRewardVideo ... ");
        // No request is made here. With an app id present, a video already available is reported
        // at once; otherwise readiness is reported later through onRewardedVideoAvailabilityChanged.
        // With no app id, reload error 5 is sent.
        if (TextUtils.isEmpty(SupersonicConfig.appId)){
            Logger.error("Supersonic  APPID  is null");
            callback.onReloadError(5,0,"",getAdvertCode());
        }else if (videoAdvertIsLoaded(activity)){
            callback.onAdLoaded(getAdvertCode());
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Without an app id, onCreate never initialised the SDK, so this answers false without
        // asking it.
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            return false;
        }
        // The SDK's own inventory flag; it may change between this check and the show that
        // follows.
        boolean isLoaded = IronSource.isRewardedVideoAvailable();
        Logger.info("Supeirsonic isLoaded = " +isLoaded);
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Supersonic";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        SupersonicManager.getInstance().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        Logger.debug("supersonic  onCreate");
        // Loads the app id from the video ad config. When it is empty, the SDK is left
        // uninitialised and the resume and pause calls below also skip the SDK.
        SupersonicConfig.appId = AdvertConfig.getAdConfig(AdvertConfig.PlatformType.Platform_VideoAd,"Supersonic","ad_supersonic_app_id");
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            return;
        }
        // The SDK is initialised for rewarded video before the listener is registered, and then
        // the SDK's integration check is run against this activity.
        IronSource.init(activity , SupersonicConfig.appId , IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(mRewardedVideoListener);

        IntegrationHelper.validateIntegration(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.debug("supersonic  onResume");
        SupersonicManager.getInstance();
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            return;
        }
        // Resume is forwarded to the SDK only when an app id exists, which is the same condition
        // onCreate used to initialise it.
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SupersonicManager.getInstance();
        if (TextUtils.isEmpty(SupersonicConfig.appId)) {
            Logger.error("Supersonic  APPID  is null");
            return;
        }
        // Pause is forwarded under the same app id condition as resume.
        IronSource.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Registered once in onCreate and kept for the adapter's life. Each callback reads whichever
     * show or reload callback is current when it fires.
     */
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the video ad is closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            Logger.info("Supersonic.onRewardedVideoAdClosed");
            if (videoCallback != null )
                videoCallback.onEvent(0,getAdvertCode());
        }

        /**
         * Invoked when the user completed the video and should be rewarded
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The placement's reward name and amount are only logged; the show callback gets event
            // 5 without them.
            Logger.info( "Supersonic, onRewardedVideoAdRewarded: rewardName="+placement.getRewardName()+", rewardAmount="+placement.getRewardAmount());
            if (videoCallback != null )
                videoCallback.onEvent(5,getAdvertCode());
        }

        /**
         * This will be invoked in all cases where Supersonic fails to show a video ad
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            // A show failure is reported twice: as reload error 6 and as video event 2 with the
            // message. Holders of either callback therefore see it.
            Logger.error("Supersonic.onRewardedVideoShowFail" + error.getErrorMessage());
            if (reloadCallback != null){
                reloadCallback.onReloadError(6,error.getErrorCode(),error.getErrorMessage(),getAdvertCode());
            }
            if (videoCallback != null )
                videoCallback.onEvent(2, "onRewardedVideoAdShowFailed ： " + error.getErrorMessage(), getAdvertCode());
        }

        /**
         * 收到或丢失广告库存时调用。
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean stillAvailable) {
            Logger.info("Supersonic.onVideoAvailabilityChanged : "+stillAvailable);
            // Only a gain in inventory is reported, and losing it sends nothing. A reload callback
            // may therefore hear onAdLoaded more than once, once from reloadVideoAdvert and again
            // each time inventory returns.
            if (reloadCallback != null && stillAvailable){
                reloadCallback.onAdLoaded(getAdvertCode());
            }
        }

        /**
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {
            // Start and end are only logged; event 4 comes from onRewardedVideoAdOpened instead.
            Logger.info("Supersonic onRewardedVideoAdStarted ");
        }

        /**
         * Invoked when the video ad stops playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
            Logger.info("Supersonic onRewardedVideoAdEnded ");
        }

        // Invoked when the video ad's main content has been clicked.
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            // A click sends event 2 without a message, the same code that show failures send with
            // one.
            if (videoCallback != null )
                videoCallback.onEvent(2,getAdvertCode());
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.info("Supersonic.onRewardedVideoAdOpened");
            if (videoCallback != null )
                videoCallback.onEvent(4,getAdvertCode());
        }
    };
}
