// Stand-in for the AdMob SDK's interstitial (the SDK can't be had here): loadAd only starts a load;
// an ad is there only after a test's own fill(); show() opens a loaded ad, and a test's close()
// closes it. Each event goes to the registered listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private boolean loading;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Opens the loaded ad; without one nothing is shown. */
    public void show() {
        if (loaded) {
            loaded = false;
            showing = true;
            listener.onAdOpened();
        }
    }

    /** A test's own call: the pending load gets an ad. */
    public void fill() {
        if (loading) {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
        }
    }

    /** A test's own call: the user closes the shown ad. */
    public void close() {
        if (showing) {
            showing = false;
            listener.onAdClosed();
        }
    }
}
