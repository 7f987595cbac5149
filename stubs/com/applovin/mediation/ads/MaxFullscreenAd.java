// Stand-in for the AppLovin MAX SDK (the SDK can't be had here): what its interstitial and rewarded
// ads share. loadAd only starts a load; an ad is ready only after a test's own fill(); showAd
// displays a ready ad (nothing is shown without one); a test's close() hides the shown ad, and its
// failDisplay() ends it with a display failure. Each event goes to the registered listener.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public abstract class MaxFullscreenAd {
    private final String adUnitId;
    MaxAdListener listener;
    private boolean loading;
    private MaxAd ready;
    MaxAd showing;

    MaxFullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        AppLovinSdk.getInstance(activity).ads.put(adUnitId, this);
    }

    public void loadAd() {
        loading = true;
    }

    public boolean isReady() {
        return ready != null;
    }

    public void showAd() {
        if (ready != null) {
            showing = ready;
            ready = null;
            listener.onAdDisplayed(showing);
        }
    }

    /** A test's own call: the pending load gets an ad. */
    public void fill() {
        if (loading) {
            loading = false;
            ready = new MaxAd() {};
            listener.onAdLoaded(ready);
        }
    }

    /** A test's own call: the pending load finds no ad. */
    public void failToLoad() {
        if (loading) {
            loading = false;
            listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
        }
    }

    /** A test's own call: the user closes the shown ad. */
    public void close() {
        MaxAd ad = showing;
        if (ad != null) {
            showing = null;
            listener.onAdHidden(ad);
        }
    }

    /** A test's own call: the shown ad fails to display. */
    public void failDisplay() {
        MaxAd ad = showing;
        if (ad != null) {
            showing = null;
            listener.onAdDisplayFailed(ad, new MaxError(-1, "Display failed"));
        }
    }
}
