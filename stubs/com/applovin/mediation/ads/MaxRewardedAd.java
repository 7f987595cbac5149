// Stand-in for the AppLovin MAX SDK's rewarded ad (the SDK can't be had here): one per ad unit;
// see MaxFullscreenAd. A test's own reward() gives the user the shown ad's reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxFullscreenAd ad = AppLovinSdk.getInstance(activity).ads.get(adUnitId);
        return ad instanceof MaxRewardedAd ? (MaxRewardedAd) ad : new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the user earns the shown ad's reward. */
    public void reward() {
        if (showing != null) {
            ((MaxRewardedAdListener) listener).onUserRewarded(showing, new MaxReward() {});
        }
    }
}
