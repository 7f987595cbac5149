/*
 * Checks ImagePickerManager.pickAndSaveImage, which lets the user pick an image, makes it a square
 * of the given size saved at the target path, and reports a PickResult code that
 * ShadowImagePickerManager records. With a crop app, the code starts the crop screen and saves
 * what that screen writes. Without one, which answer can simulate, the code cuts the centre square
 * itself through BitmapRegionDecoder, whose regions ShadowCropDecoder records. Each answer call
 * consumes one started request, so every step of a pick needs its own answer, in order.
 */
package jp.co.evrinia.libtlcore.image.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import jp.co.evrinia.libtlcore_old.image.picker.PickResult;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCropDecoder.class)
public class ImagePickerManagerTest {
    /**
     * Used both as the picked content URI and as the data the crop screen must receive.
     */
    private static final Uri PICKED = Uri.parse("content://gallery/images/7");
    private AppActivity activity;
    private String target;

    @Before
    public void setUp() {
        // Both recorders are static, so they are cleared before each test.
        ShadowImagePickerManager.results.clear();
        ShadowCropDecoder.regions.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        target = new File(activity.getFilesDir(), "picked.png").getPath();
    }

    /**
     * Encodes a blank bitmap of this size as PNG bytes, used as a picked image or as the crop
     * app's output.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Answers the request the code started last, then lets a second pass and runs the GL thread.
     * With no crop app, starting the crop screen fails as on a device.
     */
    private Intent answer(int result, Uri uri, boolean noCropApp) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // checkActivities(true) makes starting an activity that no app handles throw, so the crop
        // intent fails; it is set back to false afterwards, so later requests in the same test
        // start normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(noCropApp);
        shadow.receiveResult(request, result, uri == null ? null : new Intent().setData(uri));
        // idleFor advances the looper clock by one second, so delayed work runs as well as queued
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        return request;
    }

    private static void assertSquarePng(String path, int size) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
    }

    @Test
    public void pickedImageGoesToTheCropScreenAndItsCropIsSavedAtTheFileName() throws Exception {
        ImagePickerManager.pickAndSaveImage(target, 64);
        Intent chooser = answer(Activity.RESULT_OK, PICKED, false);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The crop app writes its square where the code told it to.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(PICKED, crop.getData());
        // The crop output goes to CROPPED_IMAGE_NAME in the external cache; the test writes a 64
        // by 64 PNG there before answering, as a crop app would.
        File cropped = new File(activity.getExternalCacheDir(), ImagePickerManager.CROPPED_IMAGE_NAME);
        assertEquals(Uri.fromFile(cropped), crop.getParcelableExtra("output"));
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(png(64, 64));
        }
        // The crop result carries no data, so the saved image must come from the output file.
        answer(Activity.RESULT_OK, null, false);

        assertEquals(List.of(PickResult.SUCCESS.toInteger()), ShadowImagePickerManager.results);
        assertSquarePng(target, 64);
    }

    @Test
    public void withoutACropAppTheCentreSquareOfAWideOrTallImageIsScaledToSize() {
        // A fresh stream is registered for each pick, since a ByteArrayInputStream is left at its
        // end once it has been read.
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(png(400, 300)));
        ImagePickerManager.pickAndSaveImage(target, 30);
        answer(Activity.RESULT_OK, PICKED, true);
        assertSquarePng(target, 30);

        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(png(300, 401)));
        ImagePickerManager.pickAndSaveImage(target, 20);
        answer(Activity.RESULT_OK, PICKED, true);
        assertSquarePng(target, 20);

        // Centre squares: 400 by 300 gives side 300 and left (400 - 300) / 2 = 50, so Rect(50, 0,
        // 350, 300); 300 by 401 gives top (401 - 300) / 2 = 50 by integer division, so Rect(0, 50,
        // 300, 350).
        assertEquals(List.of(new Rect(50, 0, 350, 300), new Rect(0, 50, 300, 350)), ShadowCropDecoder.regions);
        int success = PickResult.SUCCESS.toInteger();
        assertEquals(List.of(success, success), ShadowImagePickerManager.results);
    }

    @Test
    public void cancelledPickReportsCancelAndAnUnreadableImageReportsError() {
        ImagePickerManager.pickAndSaveImage(target, 30);
        // A cancel passes no data and gives CANCEL; a URI with no registered stream cannot be read
        // and gives ERROR.
        answer(Activity.RESULT_CANCELED, null, true);
        ImagePickerManager.pickAndSaveImage(target, 30);
        answer(Activity.RESULT_OK, Uri.parse("content://nowhere/images/1"), true);

        assertEquals(List.of(PickResult.CANCEL.toInteger(), PickResult.ERROR.toInteger()),
                ShadowImagePickerManager.results);
    }
}
