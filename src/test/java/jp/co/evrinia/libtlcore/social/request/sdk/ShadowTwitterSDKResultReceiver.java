package jp.co.evrinia.libtlcore.social.request.sdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/** The game's native side: records the results that reach the tweet's {@code onShareFinished}. */
@Implements(TwitterSDKResultReceiver.class)
public class ShadowTwitterSDKResultReceiver extends ShadowBroadcastReceiver {
    public static final List<Integer> results = new ArrayList<>();

    @Implementation
    protected static void onShareFinished(int result) {
        results.add(result);
    }
}
