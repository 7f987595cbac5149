/*
 * Wraps Unity Monetization rewarded video in the VideoAdapter interface. onCreate reads the
 * rewarded placement id from AdvertConfig and starts the SDK through AdvertInitializer.
 * reloadVideoAdvert stores a ReloadCallback and registers one shared listener, which reports
 * readiness of that placement, or any service error, to the stored callback. showVideoAdvert
 * checks readiness, shows SHOW_AD content and maps start and finish to VideoCallback2 events 4, 5
 * and 0. onCreate must run first, because until then the id is null and both reload and show
 * report failure.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.sdk.unityads.AdvertInitializer;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.core.log.Logger;

public class AdvertAdapterunityads extends VideoAdapter {
    /**
     * Set only in onCreate. While it is null or empty, reload fails with code 5 and show fails
     * with code 2.
     */
    String rewardedPlacementId;
    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        // The id is looked up under the video-ad platform type, the "Unityads" channel and the
        // rewarded-id key, so an absent entry leaves reload and show in their failure branches.
        rewardedPlacementId = AdvertConfig.getConfigValue(AdvertConfig.PlatformType.Platform_VideoAd,"Unityads","ad_unityads_rewarded_id");
        AdvertInitializer.getInstance().init(activity);
        Logger.error("Unityads  rewardedPlacementId ： " + rewardedPlacementId);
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
        return "Unityads";
    }

    /**
     * Shared with unityAdsListener. Each reload replaces it, so readiness and errors go only to
     * the latest caller, and the listener's null checks cover SDK events that arrive before any
     * reload.
     */
    ReloadCallback reloadCallback;
    @Override
    public void reloadVideoAdvert(final Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback=reloadCallback;
        if (TextUtils.isEmpty(rewardedPlacementId)) {
            Logger.error("Unityads  rewardedPlacementId  is null");
            reloadCallback.onReloadFailed(5, 0, " 错误信息：ID NULL", getAdvertCode());
        } else {
            // This only registers the shared listener and starts no load. The result comes from
            // that listener: onPlacementContentReady reports success for the rewarded placement id,
            // and service errors report failure code 6.
            UnityMonetization.setListener(unityAdsListener);
        }
    }
    /**
     * A single instance per adapter, so registering it again on each reload replaces nothing of
     * its state. It always reads the current values of reloadCallback and rewardedPlacementId.
     */
    private IUnityMonetizationListener unityAdsListener = new IUnityMonetizationListener() {
        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            Logger.debug("Advert , Unityads  Video onPlacementContentReady: " + placementId);
            // Ready content for any other placement is logged but ignored, so only the rewarded id
            // can turn into a reload success.
            if(reloadCallback!=null && placementId.equals(rewardedPlacementId)){
                reloadCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
            Logger.debug("Advert , Unityads  Video onPlacementContentStateChange: " + placementId);
        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            Logger.debug("Advert , Unityads  Video onUnityServicesError: " + error.name() + " 错误信息：" + message);
            // Service errors are not tied to a placement, so each one fails the pending reload
            // with code 6 and the SDK's error name and message.
            if(reloadCallback!=null){
                reloadCallback.onReloadFailed(6, 0, "异常码： "+ error.name() + " 错误信息：" + message, getAdvertCode());
            }
        }
    };


    @Override
    public void showVideoAdvert(final Activity activity, final VideoCallback2 videoCallback) {
        Logger.debug("Advert , Unityads  showVideoAdvert");
        if (!TextUtils.isEmpty(rewardedPlacementId)) {
            if (UnityMonetization.isReady(rewardedPlacementId)) {
                // Readiness was checked just above, so the content fetched here is the one the SDK
                // reports as ready for the rewarded id.
                PlacementContent placementContent = UnityMonetization.getPlacementContent(rewardedPlacementId);
                // The type is compared case-insensitively. Only SHOW_AD content is cast to
                // ShowAdPlacementContent and shown, and other types take no branch here.
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                    IShowAdListener listener = new IShowAdListener() {
                        @Override
                        public void onAdStarted(String placementId) {
                            Logger.debug("Advert , Unityads  Video onAdStarted! " + placementId);
                            videoCallback.onEvent(4, getAdvertCode());
                        }
                        @Override
                        public void onAdFinished(String placementId, UnityAds.FinishState state) {
                            Logger.debug("Advert , Unityads  Video onAdFinished! " + placementId+"  FinishState : "+state);
                            // reward only when the rewarded placement was watched to the end
                            if (placementId.equals(rewardedPlacementId) && state == UnityAds.FinishState.COMPLETED) {
                                videoCallback.onEvent(5, getAdvertCode());
                            }
                            // The close event follows every finish. A skipped ad yields only event
                            // 0, and a completed one yields 5 then 0.
                            videoCallback.onEvent(0, getAdvertCode());
                        }


                    };
                    showAdPlacementContent.show(activity, listener);
                }
            } else {
                // The id is present but the SDK has nothing ready, which is reported with the same
                // code 2 as a missing id.
                videoCallback.onError(2, "未成功预加载", getAdvertCode());
            }
        } else {
            videoCallback.onError(2,  "未成功预加载", getAdvertCode());

        }
    }


    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Uses the same two tests that showVideoAdvert makes before it shows anything, so true
        // here means a show attempt will pass both checks.
        return !TextUtils.isEmpty(rewardedPlacementId)&&UnityMonetization.isReady(rewardedPlacementId);
    }
}
