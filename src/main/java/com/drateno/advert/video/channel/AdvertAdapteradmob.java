/*
 * Adapts the Google Mobile Ads rewarded video to the shared VideoAdapter contract. onCreate reads
 * the unit id from AdvertConfig. Only when that id is non-empty does it create the rewarded ad and
 * attach the listener. reloadVideoAdvert then requests an ad, and showVideoAdvert plays it if one
 * is loaded. The listener is the single path back to callers: it reports to whichever
 * ReloadCallback and VideoCallback2 the last reload and show calls stored, and it sets the isLoded
 * flag that videoAdvertIsLoaded returns. Lifecycle calls are forwarded to the ad object and do
 * nothing while it is null.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.banner.BannerAdsManager;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.util.log.Logger;

public class AdvertAdapteradmob extends VideoAdapter {


    /**
     * Empty until onCreate runs; while it is empty, reloadVideoAdvert fails with code 5 instead of
     * requesting an ad.
     */
    private String UnitId = "";
    /**
     * Set only by the load callback and cleared on every show attempt, so videoAdvertIsLoaded
     * reports false after a show until the next load succeeds.
     */
    boolean isLoded = false;


    @Override
    public void validateAdsAdapter(final Activity activity) {
        BannerAdsManager.getInstance().validate(activity);
    }

    @Override
    public String getAdvertCode() {
        return "AdMob";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(final Activity activity) {
        UnitId = AdvertConfig.getConfigValue(AdvertConfig.PlatformType.Platform_VideoAd, "AdMob", "ad_admob_video_unitId");
        if (TextUtils.isEmpty(UnitId)) {
            Logger.error("AdMob Video Appid  is null");
        } else {
            // Banner setup depends on a configured video unit id; with no id, neither banners nor
            // the rewarded ad are set up here.
            BannerAdsManager.getInstance().init(activity);
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedVideoAd.setRewardedVideoAdListener(listener);

        }
    }


    @Override
    public void onResume(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(activity);
        }
    }

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        // A null ad object (onCreate saw no unit id) and an unfinished load both land here, and
        // the given callback gets code 2 at once.
        if (mRewardedVideoAd == null || !mRewardedVideoAd.isLoaded()) {
            videoCallback.onVideoFailed(2, "\u672a\u6210\u529f\u9884\u52a0\u8f7d", getAdvertCode());
        } else {
            mRewardedVideoAd.show();

        }
        // Runs on both branches, so even a failed show clears the loaded flag.
        isLoded = false;

    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        if (TextUtils.isEmpty(UnitId)) {
            // Fails synchronously with code 5 and error code 0, before any request is made.
            reloadCallback.onReloadFailed(5, 0, "", getAdvertCode());
            Logger.error("AdMob Video UnitId  is null");
        } else {
            Logger.debug("Admob reloadVideoAdvert : " + UnitId);
            // With a unit id but no ad object, no request is made and no callback fires.
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.loadAd(UnitId, new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }

        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoded;
    }

    /**
     * Set by the latest reload and show calls; once a newer call replaces them, an earlier caller
     * gets no further events.
     */
    ReloadCallback reloadCallback;
    VideoCallback2 videoCallback;
    private RewardedVideoAd mRewardedVideoAd;


    /**
     * Each event becomes a fixed code on the stored callback: opened sends 4, left application
     * sends 2, closed sends 0 and completed sends 5. A load success goes to reloadCallback, and a
     * load failure sends code 6 with the error code.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            isLoded = true;
            if (null != reloadCallback) {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (null != videoCallback) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (null != videoCallback) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            if (null != videoCallback) {
                videoCallback.onVideoEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Logger.info("AdMob   onRewardedVideoAdFailedToLoad: " + errorCode);
            if (null != reloadCallback) {
                reloadCallback.onReloadFailed(6, errorCode, "异常码： " + errorCode + " 错误信息：" + errorCode, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (null != videoCallback) {
                videoCallback.onVideoEvent(5, getAdvertCode());
            }
        }
    };


}
