/*
 * Adapts the AppLovin incentivized interstitial to the shared VideoAdapter contract. Each
 * reloadVideoAdvert call creates a new interstitial and preloads it, so show and
 * videoAdvertIsLoaded always use the object from the most recent reload. Load results pass through
 * adLoadListener to the stored ReloadCallback. showVideoAdvert hands over four listener objects
 * that turn playback start, playback end and hiding into codes on the stored VideoCallback2. SDK
 * setup and validation go to AppLovinManager, and among the lifecycle hooks only onDestroy touches
 * the interstitial.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.sdk.applovin.AppLovinManager;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.util.log.Logger;

import java.util.Map;

public class AdvertAdapterapplovin extends VideoAdapter {


    /**
     * Replaced on each reload and show; the listeners read these fields when an event arrives, not
     * when the listener was registered.
     */
    ReloadCallback reloadCallback;
    VideoCallback2 videoCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 videoCallback) {
        this.videoCallback = videoCallback;
        // Ready only after a preload has finished; before any reload, myIncent is null and code 2
        // is sent immediately.
        if (myIncent != null && myIncent.isAdReadyToDisplay()) {
            myIncent.show(activity, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
        } else {
            this.videoCallback.onVideoFailed(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        // A fresh interstitial replaces any earlier one; all of them share adLoadListener, which
        // reports to the current callback fields.
        myIncent = AppLovinIncentivizedInterstitial.create(activity);
        myIncent.preload(adLoadListener);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return myIncent != null && myIncent.isAdReadyToDisplay();
    }

    /**
     * Only the verified-reward case does anything, and it only logs the currency and amount taken
     * from the response map.
     */
    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        public void userRewardVerified(final AppLovinAd ad, final Map response) {
            final String currencyName = (String) response.get("currency");
            final String amountGivenStr = (String) response.get("amount");
            Logger.info("Rewarded " + amountGivenStr + " " + currencyName);
        }

        public void userOverQuota(final AppLovinAd ad, final Map response) {
        }

        public void userRewardRejected(final AppLovinAd ad, final Map response) {
        }

        public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
        }

        public void userDeclinedToViewAd(final AppLovinAd ad) {
        }
    };
    /**
     * Start sends 4 and end sends 5 whatever percentViewed or fullyWatched say, so a video stopped
     * halfway also reports 5.
     */
    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        public void videoPlaybackBegan(final AppLovinAd ad) {
            Logger.info("Video Started");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(4, getAdvertCode());
            }
        }

        public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
            Logger.info("Video Ended");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(5, getAdvertCode());
            }
        }
    };
    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        public void adDisplayed(final AppLovinAd ad) {
            Logger.info("Ad Displayed");
        }

        // Hiding reports 0; no preload follows here, so showing again needs another
        // reloadVideoAdvert.
        public void adHidden(final AppLovinAd ad) {
            Logger.info("Ad Dismissed");
            if (videoCallback != null) {
                videoCallback.onVideoEvent(0, getAdvertCode());
            }
        }
    };
    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        public void adClicked(final AppLovinAd ad) {
        }
    };

    private AppLovinIncentivizedInterstitial myIncent;
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd ad) {

            // A loaded ad also reaches the video callback with code 3, but only if an earlier show
            // stored one; the first load after startup reports only to reloadCallback.
            if (videoCallback != null) {
                videoCallback.onVideoEvent(3, getAdvertCode());
            }
            if (reloadCallback != null)
                reloadCallback.onReloadSuccess(getAdvertCode());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Logger.warn("Advert, Applovin Video onAdError, adError code = " + errorCode);
            // NO_FILL changes only the log line and the message text; both branches send code 6
            // with the SDK error code.
            if (errorCode == AppLovinErrorCodes.NO_FILL) {
                Logger.warn("Advert, Applovin Video onAdError, NO_FILL ");
                if (reloadCallback != null)
                    reloadCallback.onReloadFailed(6, errorCode, "error : NO_FILL", getAdvertCode());
            } else {
                if (reloadCallback != null)
                    reloadCallback.onReloadFailed(6, errorCode, "error : " + errorCode, getAdvertCode());
            }
        }
    };


    @Override
    public String getAdvertCode() {
        return "Applovin";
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
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * 摧毁
     */
    @Override
    public void onDestroy(final Activity activity) {
        // Only dismisses; myIncent stays set, so videoAdvertIsLoaded keeps querying the same
        // object afterwards.
        if (myIncent != null) {
            myIncent.dismiss();
        }
    }
}
