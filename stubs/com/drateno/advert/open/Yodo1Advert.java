// Stand-in for the Yodo1 ad SDK's entry point (the SDK can't be had here). initSDK starts a session
// with no ads; an interstitial or video is ready only after a test's own fillInterstitial() or
// fillVideo(). Showing one that is ready reports it shown; a test's closeInterstitial() or
// closeVideo() closes it, and completeVideo() earns the video's reward first. Showing without a
// ready ad reports a show failure. Each event goes to the callback given to the show call.
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

public class Yodo1Advert {
    private static String appKey;
    private static boolean log;
    private static boolean loadAdForMobile;
    private static boolean interstitialReady;
    private static boolean videoReady;
    private static InterstitialCallback shownInterstitial;
    private static VideoCallback shownVideo;
    private static boolean videoRewarded;

    public static void initSDK(Activity activity, String appKey) {
        Yodo1Advert.appKey = appKey;
        interstitialReady = false;
        videoReady = false;
        shownInterstitial = null;
        shownVideo = null;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setOnLog(boolean log) {
        Yodo1Advert.log = log;
    }

    /** Whether ads may load over a mobile connection; the stand-in loads nothing either way. */
    public static void setLoadAdForMobile(boolean loadAdForMobile) {
        Yodo1Advert.loadAdForMobile = loadAdForMobile;
    }

    public static boolean interstitialIsReady(Activity activity) {
        return interstitialReady;
    }

    public static void showInterstitial(Activity activity, InterstitialCallback callback) {
        if (!interstitialReady) {
            callback.onInterstitialShowFailed(AdErrorCode.NO_AD_READY);
            return;
        }
        interstitialReady = false;
        shownInterstitial = callback;
        callback.onInterstitialShowSucceeded();
    }

    public static boolean videoIsReady(Activity activity) {
        return videoReady;
    }

    public static void showVideo(Activity activity, VideoCallback callback) {
        if (!videoReady) {
            callback.onVideoShowFailed(AdErrorCode.NO_AD_READY);
            return;
        }
        videoReady = false;
        videoRewarded = false;
        shownVideo = callback;
        callback.onVideoShow();
    }

    /** A test's own call: an interstitial becomes ready. */
    public static void fillInterstitial() {
        interstitialReady = true;
    }

    /** A test's own call: a rewarded video becomes ready. */
    public static void fillVideo() {
        videoReady = true;
    }

    /** A test's own call: the user closes the shown interstitial. */
    public static void closeInterstitial() {
        InterstitialCallback callback = shownInterstitial;
        shownInterstitial = null;
        if (callback != null) {
            callback.onInterstitialClosed();
        }
    }

    /** A test's own call: the shown video plays to its end, which earns its reward. */
    public static void completeVideo() {
        if (shownVideo != null) {
            videoRewarded = true;
        }
    }

    /** A test's own call: the user closes the shown video. */
    public static void closeVideo() {
        VideoCallback callback = shownVideo;
        shownVideo = null;
        if (callback != null) {
            callback.onVideoClosed(videoRewarded);
        }
    }
}
