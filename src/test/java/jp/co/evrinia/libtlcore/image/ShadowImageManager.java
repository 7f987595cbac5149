/*
 * Replaces ImageManager's save callback under Robolectric, so that each result is appended to the
 * static saves list, which tests clear before use.
 */
package jp.co.evrinia.libtlcore.image;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records what reaches {@code executeSaveCallback}. */
@Implements(ImageManager.class)
public class ShadowImageManager {
    public static final List<Boolean> saves = new ArrayList<>();

    @Implementation
    protected static void executeSaveCallback(boolean isSuccess) {
        saves.add(isSuccess);
    }
}
