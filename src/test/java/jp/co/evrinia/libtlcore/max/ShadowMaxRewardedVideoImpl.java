/*
 * Replaces MaxRewardedVideoImpl's two native callbacks under Robolectric: reward results go to
 * rewarded and availability changes to available, each appended in call order to a static list
 * that MaxAdsTest clears before every test.
 */
package jp.co.evrinia.libtlcore.max;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the rewarded results and the availability changes. */
@Implements(MaxRewardedVideoImpl.class)
public class ShadowMaxRewardedVideoImpl {
    public static final List<Boolean> rewarded = new ArrayList<>();
    /**
     * One entry per load outcome: false for a failed load, true for a fill.
     */
    public static final List<Boolean> available = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackRewardedVideoResult(boolean result) {
        rewarded.add(result);
    }

    @Implementation
    protected static void nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(boolean result) {
        available.add(result);
    }
}
