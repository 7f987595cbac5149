/*
 * Replaces the Play Games native callbacks of GooglePlayGameServicesUtils under Robolectric, so
 * that each call appends its arguments to a static list that tests read. The lists are shared by
 * every test in the JVM, so a test must call clear before it acts, or entries left by earlier
 * calls show up in its assertions.
 */
package jp.co.evrinia.libtlcore.google;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records what reaches the Play Games callbacks. */
@Implements(GooglePlayGameServicesUtils.class)
public class ShadowGooglePlayGameServicesUtils {
    public static final List<Boolean> connects = new ArrayList<>();
    public static final List<Boolean> disconnects = new ArrayList<>();
    public static final List<String> changedKeys = new ArrayList<>();
    public static final List<String> syncs = new ArrayList<>();

    public static void clear() {
        connects.clear();
        disconnects.clear();
        changedKeys.clear();
        syncs.clear();
    }

    @Implementation
    protected static void nativeConnectCallback(boolean refresh) {
        connects.add(refresh);
    }

    @Implementation
    protected static void nativeDisconnectCallback(boolean refresh) {
        disconnects.add(refresh);
    }

    @Implementation
    protected static void nativeDataChangedExternallyCallback(String[] keys) {
        // The keys of one callback are joined with commas, so a call with keys a and b is recorded
        // as the single entry "a,b".
        changedKeys.add(String.join(",", keys));
    }

    @Implementation
    protected static void nativeSyncFinishedCallback(String key, boolean success) {
        // Each entry takes the form key=success, for example save=true.
        syncs.add(key + "=" + success);
    }
}
