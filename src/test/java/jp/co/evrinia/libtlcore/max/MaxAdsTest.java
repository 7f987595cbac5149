/*
 * Drives the static banner, interstitial and rewarded wrappers in a Robolectric AppActivity
 * against the AppLovin ad classes, whose ads the test steps through fill, close, failDisplay,
 * failToLoad and reward. Each test sets up one ad unit, moves the ad through its life and checks
 * either the view state or the results the two Shadow recorders collect from the native callbacks.
 * start clears those recorders and builds a new activity before each test.
 */
package jp.co.evrinia.libtlcore.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    private AppActivity activity;

    @Before
    public void start() {
        ShadowMaxInterstitialImpl.results.clear();
        ShadowMaxRewardedVideoImpl.rewarded.clear();
        ShadowMaxRewardedVideoImpl.available.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void bannerLoadsHiddenAtTheBottomThenShowsAndHides() {
        MaxBannerImpl.setupBannerAd("banner-unit");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is found as the last child added to the content view.
        MaxAdView banner = (MaxAdView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The height is 50 dp in pixels: 50 at density 1.0, 100 at density 2.0.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(View.GONE, banner.getVisibility());
        // Setup starts loading the banner at once but keeps it GONE until showBannerAd.
        assertTrue(banner.isLoading());

        MaxBannerImpl.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing turns auto refresh on and hiding turns it off, so a hidden banner stops
        // refreshing.
        assertTrue(banner.isAutoRefreshing());
        MaxBannerImpl.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isAutoRefreshing());
    }

    @Test
    public void interstitialReportsTrueWhenHiddenAndFalseWhenItFailsToDisplay() {
        MaxInterstitialImpl.setupInterstitialAd("interstitial-unit");
        // The ad is looked up in the SDK's ads map by unit id, so the test drives the same ad the
        // wrapper holds.
        MaxFullscreenAd ad = AppLovinSdk.getInstance(activity).ads.get("interstitial-unit");
        MaxInterstitialImpl.preloadInterstitialAd();
        // Preloaded but not yet filled: the ad is not ready, and showing it reports nothing.
        assertFalse(MaxInterstitialImpl.isReadyInterstitialAd());
        MaxInterstitialImpl.showInterstitialAd();
        assertTrue(ShadowMaxInterstitialImpl.results.isEmpty());

        ad.fill();
        assertTrue(MaxInterstitialImpl.isReadyInterstitialAd());
        MaxInterstitialImpl.showInterstitialAd();
        // Closing a shown ad reports true; after a new preload and fill, a failed display reports
        // false.
        ad.close();
        MaxInterstitialImpl.preloadInterstitialAd();
        ad.fill();
        MaxInterstitialImpl.showInterstitialAd();
        ad.failDisplay();
        assertEquals(List.of(true, false), ShadowMaxInterstitialImpl.results);
    }

    @Test
    public void rewardedReportsAvailabilityAndRewardsOnlyARewardBeforeHidden() {
        MaxRewardedVideoImpl.setupRewardedVideoAd("rewarded-unit");
        MaxRewardedAd ad = MaxRewardedAd.getInstance("rewarded-unit", activity);
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        // A failed load reports availability false and a fill reports true, one entry each.
        ad.failToLoad();
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        ad.fill();
        assertEquals(List.of(false, true), ShadowMaxRewardedVideoImpl.available);
        assertTrue(MaxRewardedVideoImpl.isReadyRewardedVideoAd());

        MaxRewardedVideoImpl.showRewardedVideoAd();
        // A reward before the close reports true; a close with no reward reports false.
        ad.reward();
        ad.close();
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        ad.fill();
        MaxRewardedVideoImpl.showRewardedVideoAd();
        ad.close();
        assertEquals(List.of(true, false), ShadowMaxRewardedVideoImpl.rewarded);
    }

    @Test
    public void rewardedThatFailsToDisplayReportsNoReward() {
        MaxRewardedVideoImpl.setupRewardedVideoAd("rewarded-unit");
        MaxRewardedAd ad = MaxRewardedAd.getInstance("rewarded-unit", activity);
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        ad.fill();
        MaxRewardedVideoImpl.showRewardedVideoAd();
        // A display failure alone reports false, with no close needed.
        ad.failDisplay();
        assertEquals(List.of(false), ShadowMaxRewardedVideoImpl.rewarded);
    }
}
