/*
 * Wraps one interstitial ad behind static calls from native game code and reports the outcome of
 * each showing through nativeCallbackInterstitialResult. setupInterstitialAd creates the ad on the
 * UI thread, and preloadInterstitialAd and showInterstitialAd then load and show it there. The ad
 * reference is volatile because the UI thread writes it while the ready checks read it from the
 * calling thread. A closed ad reports true and a display failure reports false; load results are
 * only logged.
 */
package jp.co.evrinia.libtlcore.max;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxInterstitialImpl implements MaxAdListener {
    private volatile MaxInterstitialAd mInterstitial = null;
    private static MaxInterstitialImpl manager = new MaxInterstitialImpl();



    public static void setupInterstitialAd(final String adUnitId) {
        Log.i("MAX", "InterstitialAd will setup.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Each setup replaces the held ad with a new one whose events go to the shared
                // instance.
                MaxInterstitialImpl.getInstance().setInterstitial(new MaxInterstitialAd( adUnitId, Cocos2dxHelper.getActivity() ));
                getInstance().getInterstitial().setListener(getInstance());
            }
        });
    }

    public static boolean isReadyInterstitialAd() {
        Log.i("MAX", "InterstitialAd is ready?.");
        MaxInterstitialAd interstitial = getInstance().getInterstitial();
        // Until the posted setup has run there is no ad, so none is ready.
        return interstitial != null && interstitial.isReady() ;
    }

    public static void preloadInterstitialAd() {
        Log.i("MAX", "InterstitialAd will load.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Needs setupInterstitialAd to have been called first; both post to the UI thread,
                // so calling setup before preload is enough.
                getInstance().getInterstitial().loadAd();
            }
        });
    }

    public static void showInterstitialAd() {
        // The check runs on the calling thread, so nothing is posted when no ad is loaded, and in
        // that case the native side gets no result callback.
        if( getInstance().getInterstitial() == null || !getInstance().getInterstitial().isReady() ) return;
        Log.i("MAX", "InterstitialAd will show.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getInterstitial().showAd();
            }
        });
    }

    private static MaxInterstitialImpl getInstance() {
        return manager;
    }

    private MaxInterstitialAd getInterstitial() {
        return mInterstitial;
    }

    private void setInterstitial(MaxInterstitialAd mInterstitial) {
        this.mInterstitial = mInterstitial;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.d("MAX", "InterstitialAd is ready.");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("MAX", "InterstitialAd did fail to load: " + error);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.d("MAX", "InterstitialAd did show.");
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Closing after a successful display is the path that reports true to the native side.
        Log.d("MAX", "InterstitialAd did close.");

        // Interstitial ad is hidden
        nativeCallbackInterstitialResult(true);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.d("MAX", "InterstitialAd clicked.");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.d("MAX", "InterstitialAd did fail to display: " + error);
        // Reports false so the native side still gets a result for a showing that never appeared.
        nativeCallbackInterstitialResult(false);
    }

    /**
     * Implemented in native code; it receives true after the ad closes and false when it fails to
     * display.
     */
    native static void nativeCallbackInterstitialResult(boolean result);
};
