/*
 * Replaces MaxInterstitialImpl's native result callback under Robolectric and appends each result
 * to the static results list, which MaxAdsTest clears before every test.
 */
package jp.co.evrinia.libtlcore.max;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the interstitial results. */
@Implements(MaxInterstitialImpl.class)
public class ShadowMaxInterstitialImpl {
    public static final List<Boolean> results = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackInterstitialResult(boolean result) {
        results.add(result);
    }
}
