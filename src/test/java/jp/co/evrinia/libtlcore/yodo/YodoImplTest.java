/*
 * Drives YodoImpl with ad events fired through Yodo1Advert's fill, complete and close methods. The
 * integers YodoImpl reports to the native side are captured by ShadowYodoImpl. Each test starts
 * from cleared result lists, a set-up AppActivity and initialize with an app key.
 */
package jp.co.evrinia.libtlcore.yodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.open.Yodo1Advert;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YodoImplTest {
    @Before
    public void start() {
        ShadowYodoImpl.interstitialResults.clear();
        ShadowYodoImpl.videoResults.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        YodoImpl.initialize("app-key");
    }

    @Test
    public void interstitialReportsZeroWhenNotReadyAndOneWhenClosed() {
        assertEquals("app-key", Yodo1Advert.getAppKey());
        YodoImpl.setupInterstitialAd();
        assertFalse(YodoImpl.isReadyInterstitialAd());
        // Showing before any ad is filled reports 0 at once.
        YodoImpl.showInterstitialAd();

        Yodo1Advert.fillInterstitial();
        assertTrue(YodoImpl.isReadyInterstitialAd());
        YodoImpl.showInterstitialAd();
        // Closing the shown interstitial reports 1, which gives the sequence [0, 1].
        Yodo1Advert.closeInterstitial();
        assertEquals(List.of(0, 1), ShadowYodoImpl.interstitialResults);
    }

    @Test
    public void rewardedVideoReportsOneOnlyWhenClosedWithItsReward() {
        YodoImpl.setupRewardedVideoAd();
        Yodo1Advert.fillVideo();
        assertTrue(YodoImpl.isReadyRewardedVideoAd());
        YodoImpl.showRewardedVideoAd();
        Yodo1Advert.completeVideo();
        // The first video is completed before it is closed and reports 1.
        Yodo1Advert.closeVideo();

        Yodo1Advert.fillVideo();
        YodoImpl.showRewardedVideoAd();
        Yodo1Advert.closeVideo();
        // The second video is closed without completion and reports 0, and no ad is left ready.
        // Showing again then reports 0, which gives [1, 0, 0].
        assertFalse(YodoImpl.isReadyRewardedVideoAd());
        YodoImpl.showRewardedVideoAd();
        assertEquals(List.of(1, 0, 0), ShadowYodoImpl.videoResults);
    }
}
