/*
 * Checks that a cancelled crop in ImagePickerManager reports CANCEL to the native side. The test
 * leaves a valid cropped image from an earlier pick in the external cache, then delivers a
 * cancelled crop result by hand. It checks that this leftover file is not saved to the target
 * path.
 */
package jp.co.evrinia.libtlcore_old.image.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerManagerTest {
    @Before
    public void setUp() {
        ShadowImagePickerManager.results.clear();
    }

    @Test
    public void aCancelledCropReportsCancelAndLeavesAnEarlierCropUnused() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File target = new File(activity.getFilesDir(), "picked.png");
        // A crop from an earlier pick is still in the cache.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), ImagePickerManager.CROPPED_IMAGE_NAME))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The pick is started for the target path, and the crop result is then fed in by hand with
        // request code 400002 and RESULT_CANCELED.
        ImagePickerManager.pickAndSaveImage(target.getPath(), 64);
        ImagePickerManager.onActivityResultCrop(400002, Activity.RESULT_CANCELED, null);
        // The callback to the native side is checked only after the main looper drains.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(PickResult.CANCEL.toInteger()), ShadowImagePickerManager.results);
        // The stale crop must not be copied to the target on cancel.
        assertFalse(target.exists());
    }
}
