/*
 * Adapts an AppLovin MAX rewarded ad to the shared VideoAdapter contract. onCreate initialises the
 * SDK through AppLovinManager and builds the rewarded ad only when a unit id is configured.
 * Without that id, reload fails with code 5 and show fails with code 2. After the first
 * reloadVideoAdvert, the listener keeps requesting ads itself: a failed load, a hidden ad and a
 * failed display each start another loadAd. Events reach whichever ReloadCallback and
 * VideoCallback2 the latest reload and show calls stored.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.sdk.applovin.AppLovinManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.util.log.Logger;

public class AdvertAdapterapplovinmax extends VideoAdapter {


    ReloadCallback reloadCallback;
    VideoCallback2 videoCallback;
    /**
     * Null means no unit id was configured; once created, the same instance is reused for every
     * load rather than rebuilt.
     */
    MaxRewardedAd rewardedAd;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        // isReady reflects the most recent load, so a show before any reload has finished goes to
        // the failure branch.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        } else {
            this.videoCallback.onVideoFailed(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        } else {
            // Fails at once, without a request, because onCreate found no unit id.
            reloadCallback.onReloadFailed(5, 0, "error : ID NULL", getAdvertCode());
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public String getAdvertCode() {
        return "ApplovinMax";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        AppLovinManager.getInstance().validate(activity);
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(final Activity context) {
        AppLovinManager.getInstance().init(context);
        String id_video = AdvertConfig.getConfigValue(AdvertConfig.PlatformType.Platform_VideoAd, "ApplovinMax", "ad_applovin_video_id");
        if (!TextUtils.isEmpty(id_video)) {
            rewardedAd = MaxRewardedAd.getInstance(id_video, context);
            // The listener is attached right after creation, so the first load, and every load the
            // listener starts itself, reports through it.
            rewardedAd.setListener(adListener);
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(final Activity activity) {
    }

    private MaxRewardedAdListener adListener = new MaxRewardedAdListener() {

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Logger.debug("Applovin Video onAdLoaded");
            if (reloadCallback != null) {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }
        }

        // Reports code 6 with the unit id as the message, then retries immediately, so each
        // repeated failure sends another code 6 to the same reloadCallback.
        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {
            Logger.debug("Applovin Video  onAdLoadFailed, : " + errorCode + "   " + adUnitId);
            if (reloadCallback != null) {
                reloadCallback.onReloadFailed(6, errorCode, adUnitId, getAdvertCode());
            }
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Logger.debug("Applovin Video onAdDisplayed :  " + ad.getAdUnitId());
        }

        // Closing reports 0 and starts loading the next ad, whose success goes to the
        // reloadCallback stored by the last reload call.
        @Override
        public void onAdHidden(MaxAd ad) {
            Logger.debug("Applovin Video onAdHidden :  " + ad.getAdUnitId());
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        // Clicks send code 2, the same code the AdMob adapter sends when the user leaves the
        // application.
        @Override
        public void onAdClicked(MaxAd ad) {
            Logger.debug("Applovin Video onAdClicked :  " + ad.getAdUnitId());
            if (videoCallback != null) {
                videoCallback.onVideoEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            Logger.warn("Advert, Applovin Video onAdDisplayFailed, : " + errorCode + "   " + ad.getAdUnitId());
            if (videoCallback != null) {
                // A display failure goes to the show caller with code 2, as when nothing is preloaded.
                videoCallback.onVideoFailed(2, "error :  " + ad.getAdUnitId(), getAdvertCode());
            }
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        // Start and completion send 4 and 5, the same playback codes the other two adapters use.
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            Logger.debug("Applovin Video onRewardedVideoStarted :  " + ad.getAdUnitId());
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            Logger.debug("Applovin Video onRewardedVideoCompleted :  " + ad.getAdUnitId());
            if (videoCallback != null) {
                videoCallback.onVideoEvent(5, getAdvertCode());
            }
        }

    };

}
