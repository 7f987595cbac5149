/*
 * Adapts the Vungle SDK to InterstitialAdapter for one interstitial placement whose ids come from
 * VungleConfig. reloadInterstitialAdvert stores a ReloadCallback and starts a load, and the result
 * comes back through vungleLoadAdCallback. showIntersititalAdvert stores a VideoCallback2 and
 * plays a ready ad, and its start, end and error come back through vunglePlayAdCallback. Both
 * callbacks are held in fields, so the most recent caller of each method receives every later
 * event. SDK setup is delegated to VungleManager in onCreate and validateAdsAdapter, and the other
 * lifecycle hooks do nothing.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.platform.vungle.VungleConfig;
import com.drateno.advert.platform.vungle.VungleManager;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.util.common.Logger;

public class AdvertAdaptervungle extends InterstitialAdapter
{

    /**
     * Set by each show call and read by vunglePlayAdCallback; while it is null, play events are
     * dropped.
     */
    VideoCallback2 intersititalCallback;
    /**
     * Set by each reload call; a load result that arrives while it is null is only logged.
     */
    ReloadCallback callback;
    /**
     * Reports each load result to the stored ReloadCallback without checking which placement it
     * belongs to.
     */
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback()
    {
        @Override
        public void onAdLoad(String id)
        {
            if (callback != null)
            {
                callback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onError(String id, Throwable cause)
        {
            if (callback != null)
            {
                // Load errors become failure code 6, and the message carries the placement id and
                // the throwable's cause; a missing cause prints as "null".
                callback.onReloadFailed(6, 0, "异常码广告位： " + id + " 错误信息：" + cause.getCause(), getAdvertCode());
            }
            Logger.debug("Vungle,  onError : " + id + "   Throwable : " + cause.getCause());
        }
    };
    /**
     * Forwards play events only for the configured interstitial placement id, so events for any
     * other placement are ignored.
     */
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback()
    {
        @Override
        public void onAdStart(String id)
        {
            // A started ad maps to event 4.
            if (id.equals(VungleConfig.interstitialPlacementId) && intersititalCallback != null)
            {
                intersititalCallback.onEvent(4, "Vungle");
            }
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked)
        {
            if (id.equals(VungleConfig.interstitialPlacementId) && intersititalCallback != null)
            {
                // A click is sent as event 2 before the close event 0, so a clicked ad yields both
                // events in that order; the completed flag is not used.
                if (isCTAClicked)
                {
                    intersititalCallback.onEvent(2, "Vungle");
                }
                intersititalCallback.onEvent(0, "Vungle");
            }
        }

        @Override
        public void onError(String id, Throwable cause)
        {
            Logger.debug("Vungle,  onError : " + id + "   Throwable : " + cause.getCause());
            if (id.equals(VungleConfig.interstitialPlacementId) && intersititalCallback != null)
            {
                // Play errors for this placement map to onError code 2.
                intersititalCallback.onError(2, "异常码广告位： " + id + " 错误信息：" + cause.getCause(), getAdvertCode());
            }
        }
    };

    @Override
    public String getAdvertCode()
    {
        return "Vungle";
    }

    @Override
    public void validateAdsAdapter(Activity activity)
    {
        VungleManager.getInstance().validate(activity);
    }

    @Override
    public void onCreateApplication(Application application)
    {

    }

    @Override
    public void onCreate(Activity activity)
    {
        VungleManager.getInstance().init(activity);
    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 videoCallback)
    {
        Logger.debug("Vungle, showVideoAdvert");
        this.intersititalCallback = videoCallback;
        // Checks run in order: app id, then placement id, then whether the SDK says the ad can
        // play. The first check that fails sends one onError with code 2 and plays nothing; for
        // example, an empty app id reports the app id message even when the placement id is also
        // empty.
        if (TextUtils.isEmpty(VungleConfig.appId))
        {
            Logger.info("Vungle  appid  is null");
            videoCallback.onError(2, "Vungle  appid  is null", getAdvertCode());
        } else if (TextUtils.isEmpty(VungleConfig.interstitialPlacementId))
        {
            Logger.info("Vungle intertitial placementid is null");
            videoCallback.onError(2, "Vungle  intertitial placementid  is null", getAdvertCode());
        } else
        {
            if (Vungle.canPlayAd(VungleConfig.interstitialPlacementId))
            {
                // No ad config is passed; the outcome arrives only through vunglePlayAdCallback.
                Vungle.playAd(VungleConfig.interstitialPlacementId, null, vunglePlayAdCallback);
            } else
            {
                videoCallback.onError(2, "未成功预加载", getAdvertCode());
            }
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback)
    {
        this.callback = callback;
        // An empty placement id fails at once with code 5, and no load starts.
        if (TextUtils.isEmpty(VungleConfig.interstitialPlacementId))
        {
            callback.onReloadFailed(5, 0, "APPID 为空", getAdvertCode());
            Logger.info("Vungle,  reloadInterstitialAdvert Interstitial PlacementId  is null");
        } else
        {
            Logger.debug("Vungle, reloadInterstitialAdvert");
            // If the SDK is not initialized, no load starts and the request fails with code 6.
            if (Vungle.isInitialized())
            {
                Vungle.loadAd(VungleConfig.interstitialPlacementId, vungleLoadAdCallback);
            } else
            {
                callback.onReloadFailed(6, 0, "Vungle SDK is not initialized", getAdvertCode());
            }
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity)
    {
        // Asks the SDK each time rather than tracking load success in this class.
        return Vungle.canPlayAd(VungleConfig.interstitialPlacementId);
    }
}
