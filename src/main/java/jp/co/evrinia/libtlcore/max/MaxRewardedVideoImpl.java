/*
 * Drives a rewarded ad from static native entry points and reports both whether an ad is available
 * and whether the user earned the reward. setupRewardedVideoAd gets the ad for the unit on the UI
 * thread and registers the shared instance as its listener; preload and show post their work there
 * too. hasReward is cleared before each show, set by onUserRewarded and read when the ad closes,
 * so onAdHidden reports true only if a reward arrived during that showing. Load outcomes go to the
 * availability callback, and a display failure reports no reward.
 */
package jp.co.evrinia.libtlcore.max;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxRewardedVideoImpl implements MaxRewardedAdListener {

    private static MaxRewardedVideoImpl manager = new MaxRewardedVideoImpl();
    private volatile MaxRewardedAd mRewardedVideo = null;
    /**
     * Reward flag for the current showing; showRewardedVideoAd resets it before posting showAd.
     */
    private boolean hasReward = false;

    public static void setupRewardedVideoAd(final String adUnitId) {
        Log.i("MAX", "RewardedVideoAd will setup.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The ad comes from MaxRewardedAd.getInstance for the unit id rather than from a
                // constructor as in the interstitial setup.
                MaxRewardedVideoImpl.getInstance().setRewardedVideo(MaxRewardedAd.getInstance( adUnitId, Cocos2dxHelper.getActivity() ));
                getInstance().getRewardedVideo().setListener(getInstance());
            }
        });
    }

    public static boolean isReadyRewardedVideoAd() {
        Log.i("MAX", "RewardedVideoAd is ready?.");
        MaxRewardedAd rewardedVideo = getInstance().getRewardedVideo();
        // Until the posted setup has run there is no ad, so none is ready.
        return rewardedVideo != null && rewardedVideo.isReady() ;
    }

    public static void preloadRewardedVideoAd() {
        Log.i("MAX", "RewardedVideoAd will load.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Needs setupRewardedVideoAd to have been called first; both run on the UI thread
                // in the order they were posted.
                getInstance().getRewardedVideo().loadAd();
            }
        });
    }

    public static void showRewardedVideoAd() {
        getInstance();
        // Returns without posting anything, and with no result callback, when the ad is missing or
        // not loaded.
        if( !isReadyRewardedVideoAd() ) return;
        Log.i("MAX", "RewardedVideoAd will show.");
        // Without this reset, a showing that follows a rewarded one would report true even if the
        // user skipped it, since the flag would still be true.
        getInstance().setReward(false);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getRewardedVideo().showAd();
            }
        });

    }

    private MaxRewardedAd getRewardedVideo() {
        return mRewardedVideo;
    }

    private static MaxRewardedVideoImpl getInstance() {
        return manager;
    }

    private void setReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    private void setRewardedVideo(MaxRewardedAd mRewardedVideo) {
        this.mRewardedVideo = mRewardedVideo;
    }

    /**
     * Receives the reward flag when the ad closes, or false when the ad fails to display.
     */
    native static void nativeCallbackRewardedVideoResult(boolean rewarded);
    /**
     * Receives true after a successful load and false after a failed one.
     */
    native static void nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(boolean available);

    @Override
    // MAX Ad Listener
    public void onAdLoaded(final MaxAd ad) {
        // Rewarded ad is ready to be shown
        Log.d("MAX", "RewardedVideoAd is now available.");
        nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(true);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load.
        Log.d("MAX", "RewardedVideoAd is now not available.");
        nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(false);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.d("MAX", "RewardedVideoAd did open.");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.d("MAX", "RewardedVideoAd did fail to show: " + error);
        // A display failure ends the showing with no reward, as onAdHidden would.
        nativeCallbackRewardedVideoResult(false);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.d("MAX", "RewardedVideoAd clicked.");
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Reports true only if onUserRewarded fired after the last showRewardedVideoAd, otherwise
        // false.
        Log.d("MAX", "RewardedVideoAd did close.");
        // Rewarded ad is hidden
        nativeCallbackRewardedVideoResult(hasReward);
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Only sets the flag; the game learns of the reward when the ad closes.
        Log.d("MAX", "RewardedVideoAd should receive reward.");
        // Rewarded ad was displayed and user should receive the reward
        getInstance().setReward(true);
    }

}
