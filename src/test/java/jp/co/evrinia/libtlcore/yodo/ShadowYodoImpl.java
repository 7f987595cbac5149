/*
 * Shadow that replaces YodoImpl's two native result callbacks. It appends interstitial and
 * rewarded video results to separate static lists, which YodoImplTest clears before each test.
 */
package jp.co.evrinia.libtlcore.yodo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the interstitial and rewarded video results. */
@Implements(YodoImpl.class)
public class ShadowYodoImpl {
    public static final List<Integer> interstitialResults = new ArrayList<>();
    public static final List<Integer> videoResults = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackInterstitialResult(int result) {
        interstitialResults.add(result);
    }

    @Implementation
    protected static void nativeCallbackRewardedVideoResult(int result) {
        videoResults.add(result);
    }
}
