package jp.co.evrinia.libtlcore.social.request.sdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the results that reach the Facebook share's {@code onShareFinished}. */
@Implements(FacebookSDKRequest.class)
public class ShadowFacebookSDKRequest {
    public static final List<Integer> results = new ArrayList<>();

    @Implementation
    protected static void onShareFinished(int result) {
        results.add(result);
    }
}
