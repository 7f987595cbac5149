// Stand-in for the AdMob SDK's banner view (the SDK can't be had here): loadAd only starts a load;
// nothing fills it unless a test calls fill() or failToLoad(), which report to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener = new AdListener() {};
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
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

    /** A test's own call: the pending load gets an ad. */
    public void fill() {
        if (loading) {
            loading = false;
            listener.onAdLoaded();
        }
    }

    /** A test's own call: the pending load fails with the given error code. */
    public void failToLoad(int errorCode) {
        if (loading) {
            loading = false;
            listener.onAdFailedToLoad(errorCode);
        }
    }
}
