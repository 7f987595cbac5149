/*
 * Robolectric shadow that replaces EveryplayManager's native callbacks. Each callback appends a
 * string to one static list, so tests can see which results reached the native side and in what
 * order. The list is not cleared here; a test clears it before use.
 */
package jp.co.evrinia.libtlcore.video;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records each native callback as "name" or "name:value", in order. */
@Implements(EveryplayManager.class)
public class ShadowEveryplayManager {
    /**
     * This list is static, so its entries persist across tests in one run until a test clears
     * them.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void nativeCallbackRecordingDidStart(int result) {
        calls.add("start:" + result);
    }

    @Implementation
    protected static void nativeCallbackRecordingDidStop(int result) {
        calls.add("stop:" + result);
    }

    @Implementation
    protected static void nativeCallbackReadyThumbnailTextureId(int textureId) {
        calls.add("texture:" + textureId);
    }

    @Implementation
    protected static void nativeCallbackReadyThumbnailPortraitMode(int portraitMode) {
        calls.add("portrait:" + portraitMode);
    }

    @Implementation
    protected static void nativeCallbackStartThumbnailUpdate() {
        calls.add("thumbnailStart");
    }

    @Implementation
    protected static void nativeCallbackStopThumbnailUpdate() {
        calls.add("thumbnailStop");
    }
}
