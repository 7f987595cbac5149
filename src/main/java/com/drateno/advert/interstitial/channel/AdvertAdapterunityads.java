/*
 * Wraps the Unity Ads monetization API behind InterstitialAdapter. onCreate reads the interstitial
 * placement id and starts the SDK through AdvertInitializer. reloadInterstitialAdvert starts no
 * load itself; it saves the callback and installs the listener. That listener reports onLoaded
 * when the interstitial placement becomes ready and reports services errors as failures. Readiness
 * always comes from UnityMonetization.isReady for that id. showIntersititalAdvert shows the
 * placement content only when its type is SHOW_AD, and sends start and finish to the callback
 * passed to that call.
 */
package com.drateno.advert.interstitial.channel;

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
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdapterunityads extends InterstitialAdapter {
    /**
     * Empty until onCreate. Every use tests TextUtils.isEmpty first, so a missing config value
     * turns reload and show into immediate failures.
     */
    private String interstitialPlacementId;

    /**
     * Latest callback from reloadInterstitialAdvert, read by the listener when events arrive.
     */
    ReloadCallback reloadCallback;
    /**
     * Installed by reloadInterstitialAdvert. onPlacementContentReady reports onLoaded only for the
     * interstitial placement id.
     */
    private IUnityMonetizationListener unityAdsListener = new IUnityMonetizationListener() {
        @Override
        public void onPlacementContentStateChange(String placementId,
                                                  PlacementContent placementContent,
                                                  UnityMonetization.PlacementContentState previousState,
                                                  UnityMonetization.PlacementContentState newState) {
            Logger.debug("Advert , Unityads  Video onPlacementContentStateChange: " + placementId);

        }

        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            Logger.debug("Advert , Unityads  Video onPlacementContentReady: " + placementId);
            // equals is called on the incoming id, so a null interstitialPlacementId simply never
            // matches.
            if (reloadCallback != null && placementId.equals(interstitialPlacementId)) {
                reloadCallback.onLoaded(getAdvertCode());
            }


        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            Logger.debug("Advert , Unityads  Video onUnityServicesError: " + error.name() + " 错误信息：" + message);
            if (reloadCallback != null) {
                // Because this error carries no integer code, the numeric code is 0 and the enum
                // name is folded into the message text.
                reloadCallback.onFailed(6, 0, "异常码： " + error.name() + " 错误信息：" + message, getAdvertCode());
            }
        }
    };


    @Override
    public void onCreateApplication(Application context) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        interstitialPlacementId = AdvertConfig.getConfig(AdvertConfig.PlatformType.Platform_InterstitialAd, "Unityads", "ad_unityads_interstitial_id");
        // The game id is only logged here; AdvertInitializer.init receives just the activity.
        String unityGameID = AdvertConfig.getConfig(AdvertConfig.PlatformType.Platform_InterstitialAd, "Unityads", "ad_unityads_app_id");
        AdvertInitializer.getInstance().init(activity);
        Logger.error("Unityads  interstitialPlacementId ： " + interstitialPlacementId);
        Logger.error("Unityads  unityGameID ： " + unityGameID);
    }


    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 callback) {
        Logger.debug("Advert , Unityads  showIntersititalAdvert");
        // The empty check comes first, so isReady is never asked about an empty id.
        if (TextUtils.isEmpty(interstitialPlacementId) || !UnityMonetization.isReady(interstitialPlacementId)) {
            callback.onEvent(2, "未成功预加载", getAdvertCode());
        } else {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(interstitialPlacementId);
            // The type match ignores case. Content of any other type is not shown, and the
            // callback then gets no event.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(activity, new IShowAdListener() {
                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        Logger.debug("Advert , Unityads  interstitial onAdFinished! " + placementId + "  FinishState : " + finishState);
                        // Any finish state, including one that only gets logged above, is reported
                        // as the same code 0.
                        callback.onEvent(0, getAdvertCode());
                    }


                    @Override
                    public void onAdStarted(String placementId) {
                        Logger.debug("Advert , Unityads  interstitial onAdStarted! " + placementId);
                        callback.onEvent(4, getAdvertCode());
                    }
                });

            }
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {
        this.reloadCallback = callback;
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            Logger.error("Advert , Unityads  , placementInterstitial is null");
            reloadCallback.onFailed(5, 0, "", getAdvertCode());
        } else {
            // This only installs the listener; readiness is reported later through
            // onPlacementContentReady.
            UnityMonetization.setListener(unityAdsListener);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Uses the same two checks as showIntersititalAdvert, so true here means show will take
        // its display branch.
        return !TextUtils.isEmpty(interstitialPlacementId) && UnityMonetization.isReady(interstitialPlacementId);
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
}
