/*
 * Bridges Cocos2d-x game code to the Yodo1 advert SDK through static methods: one initializes the
 * SDK, others check whether an interstitial or rewarded video is ready and show it. Each show call
 * posts its work to the UI thread and returns at once. The outcome arrives later, when an SDK
 * callback calls one of the two native result methods with 1 or 0. Every SDK call here uses the
 * activity from Cocos2dxHelper as its context.
 */
package jp.co.evrinia.libtlcore.yodo;

import android.util.Log;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Yodo の制御を行うクラス.
 */
public class YodoImpl {

    // シングルトンインスタンス.
    private static YodoImpl instance = new YodoImpl();

    /**
     * Yodo の要素を初期化する.
     *
     * @param appKey SDK の初期化に使用するアプリキー.
     */
    public static void initialize(final String appKey) {
        Log.i("YODO", "will initialize");

        // The app key goes straight to the SDK, and the same Cocos2d-x activity used here is the
        // one passed to each later readiness check and show.
        Yodo1Advert.initSDK(Cocos2dxHelper.getActivity(), appKey);
        Yodo1Advert.setOnLog(true);
    }

    /**
     * インタースティシャル広告の要素を初期化する.
     */
    public static void setupInterstitialAd() {
        Log.i("YODO", "will setupInterstitialAd");
    }

    /**
     * インタースティシャル広告が表示可能か.
     *
     * @return true .. 表示可能, false .. 表示不能.
     */
    public static boolean isReadyInterstitialAd() {
        Log.i("YODO", "will isReadyInterstitialAd");

        // Readiness comes from the SDK on each call and is not cached, so it can change between
        // this check and a later show.
        return Yodo1Advert.interstitialIsReady(Cocos2dxHelper.getActivity());
    }

    /**
     * インタースティシャル広告を表示する.
     */
    public static void showInterstitialAd() {
        Log.i("YODO", "will showInterstitialAd");

        // The SDK call is posted to the Android UI thread, so this method returns before the ad
        // appears; callers must wait for nativeCallbackInterstitialResult rather than use the
        // return of this call.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only two of the four events reach native code: a close reports 1 and a failed
                // show reports 0. Show success and clicks are only logged, so a shown ad produces
                // no result until it is closed.
                Yodo1Advert.showInterstitial(Cocos2dxHelper.getActivity(), new InterstitialCallback() {
                    @Override
                    public void onInterstitialClosed() {
                        Log.i("YODO", "call onInterstitialClosed");

                        // 閉じたので コールバック.
                        nativeCallbackInterstitialResult(1);
                    }

                    @Override
                    public void onInterstitialShowSucceeded() {
                        Log.i("YODO", "call onInterstitialShowSucceeded");
                    }

                    @Override
                    public void onInterstitialShowFailed(AdErrorCode adErrorCode) {
                        Log.i("YODO", "call onInterstitialShowFailed");

                        // 失敗したのでコールバック.
                        nativeCallbackInterstitialResult(0);
                    }

                    @Override
                    public void onInterstitialClicked() {
                        Log.i("YODO", "call onInterstitialClicked");
                    }
                });
            }
        });
    }

    /**
     * インタースティシャル広告の結果を通知する.
     *
     * @param result 0 .. 失敗, 1 .. 成功.
     */
    static native void nativeCallbackInterstitialResult(int result);

    /**
     * 報酬を与える動画広告の要素を初期化する.
     */
    public static void setupRewardedVideoAd() {
        Log.i("YODO", "will setupRewardedVideoAd");
    }

    /**
     * 報酬を与える動画広告が表示可能か.
     *
     * @return true .. 表示可能, false .. 表示不能.
     */
    public static boolean isReadyRewardedVideoAd() {
        Log.i("YODO", "will isReadyRewardedVideoAd");

        // As with interstitials, this asks the SDK afresh on every call.
        return Yodo1Advert.videoIsReady(Cocos2dxHelper.getActivity());
    }

    /**
     * 報酬を与える動画広告を表示する.
     */
    public static void showRewardedVideoAd() {
        Log.i("YODO", "will showRewardedVideoAd");

        // Posted to the UI thread like the interstitial show, so the result arrives asynchronously
        // through nativeCallbackRewardedVideoResult.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Advert.showVideo(Cocos2dxHelper.getActivity(), new VideoCallback() {
                    @Override
                    public void onVideoClosed(boolean reward) {
                        Log.i("YODO", "call onVideoClosed");

                        // 閉じたので結果のコールバック.
                        if (reward) {
                            nativeCallbackRewardedVideoResult(1);
                        } else {
                            nativeCallbackRewardedVideoResult(0);
                        }
                    }

                    @Override
                    public void onVideoShow() {
                        Log.i("YODO", "call onVideoShow");
                    }

                    @Override
                    public void onVideoShowFailed(AdErrorCode adErrorCode) {
                        Log.i("YODO", "call onVideoShowFailed");

                        // 失敗したのでコールバック.
                        nativeCallbackRewardedVideoResult(0);
                    }

                    @Override
                    public void onVideoClicked() {
                        Log.i("YODO", "call onVideoClicked");
                    }
                });
            }
        });
    }

    /**
     * 報酬を与える動画広告の結果を通知する.
     *
     * @param result 0 .. 失敗, 1 .. 成功.
     */
    static native void nativeCallbackRewardedVideoResult(int result);
}
