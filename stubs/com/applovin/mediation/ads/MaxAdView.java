// Stand-in for the AppLovin MAX SDK's banner view (the SDK can't be had here): loadAd only starts a
// load; nothing fills it unless a test calls fill() or failToLoad(), which report to the listener.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean loading;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    /** A test's own call: the pending load gets an ad. */
    public void fill() {
        if (loading) {
            loading = false;
            listener.onAdLoaded(new MaxAd() {});
        }
    }

    /** A test's own call: the pending load finds no ad. */
    public void failToLoad() {
        if (loading) {
            loading = false;
            listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
        }
    }
}
