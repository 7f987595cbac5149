/*
 * Shadow that replaces the native disconnect callback and appends each success flag to a static
 * list, which tests clear in their setup.
 */
package jp.co.evrinia.libtlcore_old.google;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records what reaches the disconnect callback. */
@Implements(GooglePlayGameServicesUtils.class)
public class ShadowGooglePlayGameServicesUtils {
    public static final List<Boolean> disconnects = new ArrayList<>();

    @Implementation
    protected static void nativeDisconnectCallback(boolean isSucceeded) {
        disconnects.add(isSucceeded);
    }
}
