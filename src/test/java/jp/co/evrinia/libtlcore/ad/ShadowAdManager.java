/*
 * Replaces AdManager's two native callbacks with methods that append each result code to a static
 * list, so tests read the reported sequence; the lists keep their contents until a test clears
 * them.
 */
package jp.co.evrinia.libtlcore.ad;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the results that reach AdManager's native callbacks. */
@Implements(AdManager.class)
public class ShadowAdManager {
    public static final List<Integer> interstitialResults = new ArrayList<>();
    public static final List<Integer> videoResults = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackInterstitialAd(int result) {
        interstitialResults.add(result);
    }

    @Implementation
    protected static void nativeCallbackVideoAd(int result) {
        videoResults.add(result);
    }
}
