/*
 * Checks that ImageManager.saveImage asks the user where to create a document, writes the source
 * image there as PNG and reports the outcome through executeSaveCallback, which ShadowImageManager
 * records. setUp writes a blank 12 by 8 PNG to the cache directory as the source. answer plays the
 * user's reply to the next started activity and idles the looper, so the write and the callback
 * finish before the asserts.
 */
package jp.co.evrinia.libtlcore.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    private AppActivity activity;
    private String source;

    @Before
    public void setUp() throws Exception {
        // saves is static and outlives each test, so it is emptied first.
        ShadowImageManager.saves.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File file = new File(activity.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        source = file.getPath();
    }

    /**
     * Takes the request off the queue, so each saveImage that opens a screen needs exactly one
     * answer; a null uri sends no data intent, as a cancel does.
     */
    private void answer(int result, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, result, uri == null ? null : new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedImageIsWrittenAsPngToTheChosenDocument() {
        ImageManager.saveImage("shot.png", source);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("shot.png", request.getStringExtra(Intent.EXTRA_TITLE));

        // The document provider: what the code writes to the chosen URI lands here.
        Uri chosen = Uri.parse("content://documents/document/1");
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(chosen, document);
        answer(Activity.RESULT_OK, chosen);

        assertEquals(List.of(true), ShadowImageManager.saves);
        // Decoding the bytes and finding 12 by 8 shows that the source image itself was written.
        Bitmap saved = BitmapFactory.decodeByteArray(document.toByteArray(), 0, document.size());
        assertEquals(12, saved.getWidth());
        assertEquals(8, saved.getHeight());
    }

    @Test
    public void writeFailureReportsFalseAndCancelOrEmptyNameReportNothing() {
        ImageManager.saveImage("shot.png", source);
        // No output stream is registered for this URI, so the write fails and the callback gets
        // false.
        answer(Activity.RESULT_OK, Uri.parse("content://nowhere/document/1"));
        ImageManager.saveImage("shot.png", source);
        // The cancelled request adds nothing, so saves still holds only the one false.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(false), ShadowImageManager.saves);

        // An empty name starts no document screen and calls no callback.
        ImageManager.saveImage("", source);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(false), ShadowImageManager.saves);
    }
}
