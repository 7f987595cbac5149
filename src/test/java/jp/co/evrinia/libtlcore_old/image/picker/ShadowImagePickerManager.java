package jp.co.evrinia.libtlcore_old.image.picker;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the PickResult codes that reach {@code executePickCallback}. */
@Implements(ImagePickerManager.class)
public class ShadowImagePickerManager {
    public static final List<Integer> results = new ArrayList<>();

    @Implementation
    protected static void executePickCallback(int result) {
        results.add(result);
    }
}
