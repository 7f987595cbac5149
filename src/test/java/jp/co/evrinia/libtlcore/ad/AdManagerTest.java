/*
 * Drives AdManager's banner, interstitial and video flows inside a real AppActivity under
 * Robolectric, with ShadowAdManager recording what reaches the native callbacks. Setup clears the
 * recorded results and builds the activity. It then puts the video side into a known state by
 * dropping the current request, asking for a new one and answering it with no offer. Tests drive
 * the ad libraries directly: fill and close on the interstitial, supplyOffer, noOffer and
 * failRequest on the offer publisher, and receiveResult on the activity for the video's result.
 * They idle the main looper before reading the recorded results.
 */
package jp.co.evrinia.libtlcore.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AppActivity activity;

    @Before
    public void start() {
        ShadowAdManager.interstitialResults.clear();
        ShadowAdManager.videoResults.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A not-available answer resets the video error count; the request it answers is gone.
        AdManager.videoAd = null;
        AdManager.preloadVideo();
        // This answer resets the error count, so the retry count in
        // videoRequestErrorsAreRetriedThreeTimes starts from zero in every test.
        SponsorPayPublisher.noOffer();
    }

    /**
     * Casts to FrameLayout.LayoutParams, so it works only on a view laid out in a FrameLayout, as
     * the banner is in the content view.
     */
    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerIsAddedHiddenAtTheBottomThenLoadsShowsMovesAndHides() {
        AdManager.setupBanner("banner-unit");
        AdView banner = AdManager.bannerAd;
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Before any load the banner already sits hidden at the bottom.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, gravity(banner));

        AdManager.preloadBanner();
        assertTrue(banner.isLoading());
        // The argument picks the edge: 0 and 7 both put the banner at the top, 1 puts it at the
        // bottom, and showing again after a hide still works.
        AdManager.showBanner(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER, gravity(banner));
        AdManager.hideBanner();
        AdManager.showBanner(7);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER, gravity(banner));
        AdManager.showBanner(1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, gravity(banner));
        AdManager.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void closedInterstitialIsSetUpAndLoadedAgainAndReportsOne() {
        AdManager.setupInterstitial("interstitial-unit");
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
        AdManager.preloadInterstitial();
        assertFalse(AdManager.canShowInterstitial());
        InterstitialAd shown = AdManager.interstitialAd;
        // fill marks the ad as loaded; until then canShowInterstitial stays false.
        shown.fill();
        assertTrue(AdManager.canShowInterstitial());

        AdManager.showInterstitial();
        // Closing the shown ad reports 1 and replaces interstitialAd with a new instance that is
        // already loading, so it cannot be shown until it is filled in turn.
        shown.close();
        idle();
        assertEquals(List.of(1), ShadowAdManager.interstitialResults);
        assertNotSame(shown, AdManager.interstitialAd);
        assertTrue(AdManager.interstitialAd.isLoading());
        assertFalse(AdManager.canShowInterstitial());
    }

    @Test
    public void interstitialNotReadyReportsZeroAtOnce() {
        AdManager.setupInterstitial("interstitial-unit");
        AdManager.preloadInterstitial();
        // Shown before any fill, the interstitial reports 0 instead of showing.
        AdManager.showInterstitial();
        idle();
        assertEquals(List.of(0), ShadowAdManager.interstitialResults);
    }

    /** Gets an offer, shows it and hands the video's result back through AppActivity. */
    private void playVideo(int resultCode, String status) {
        // supplyOffer has to return true here, which the callers arrange by calling preloadVideo
        // first.
        assertTrue(SponsorPayPublisher.supplyOffer());
        assertTrue(AdManager.canShowVideo());
        AdManager.showVideo();
        assertTrue(AdManager.isVideoPlaying());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The offer activity is started with AdManager's request code, which is how its result is
        // told apart from other activity results.
        assertEquals(AdManager.getRequestCode(), started.requestCode);
        // The result code and the ENGAGEMENT_STATUS extra decide what is reported: RESULT_OK with
        // CLOSE_FINISHED gives 1, while CLOSE_ABORTED or RESULT_CANCELED give 0.
        shadowOf(activity).receiveResult(started.intent, resultCode, new Intent().putExtra("ENGAGEMENT_STATUS", status));
        idle();
    }

    @Test
    public void finishedVideoReportsOneAndRequestsTheNext() {
        AdManager.setupVideo("video-app", "token");
        assertEquals("video-app", SponsorPay.getAppId());
        AdManager.preloadVideo();
        playVideo(Activity.RESULT_OK, "CLOSE_FINISHED");

        assertEquals(List.of(1), ShadowAdManager.videoResults);
        assertFalse(AdManager.isVideoPlaying());
        assertFalse(AdManager.canShowVideo());
        // noOffer returning true here shows that a new request went out after the finished video.
        assertTrue(SponsorPayPublisher.noOffer());
    }

    @Test
    public void abortedOrCanceledVideoReportsZeroAndOtherResultsAreIgnored() {
        AdManager.preloadVideo();
        playVideo(Activity.RESULT_OK, "CLOSE_ABORTED");
        playVideo(Activity.RESULT_CANCELED, "CLOSE_FINISHED");
        // A result carrying a different request code reports nothing, so the list holds only the
        // two zeros.
        AdManager.onActivityResult(AdManager.getRequestCode() + 1, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of(0, 0), ShadowAdManager.videoResults);
    }

    @Test
    public void videoRequestErrorsAreRetriedThreeTimes() {
        AdManager.preloadVideo();
        int requests = 0;
        // failRequest answers the pending request with an error and returns false once none is
        // pending; with the count reset in start, the first request plus three retries gives 4.
        while (SponsorPayPublisher.failRequest("network")) {
            requests++;
        }
        assertEquals(4, requests);
        // Once the retries are used up, no video can be shown.
        assertFalse(AdManager.canShowVideo());
    }
}
