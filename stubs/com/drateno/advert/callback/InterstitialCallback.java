// Stand-in for the Yodo1 ad SDK's interstitial callback (the SDK can't be had here).
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {
    void onInterstitialClosed();

    void onInterstitialShowSucceeded();

    void onInterstitialShowFailed(AdErrorCode adErrorCode);

    void onInterstitialClicked();
}
