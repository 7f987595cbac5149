/*
 * Checks that ShareIntentManager.showShareIntent wraps an ACTION_SEND in a chooser started from
 * the current activity. It sends plain text when the image path is empty, and an image/jpeg
 * content URI from the app's FileProvider when a path is given. sent() unwraps the chooser and
 * returns the inner send Intent for the tests to inspect.
 */
package jp.co.evrinia.libtlcore.share_intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareIntentManagerTest {
    private Activity activity;

    @Before
    public void start() {
        // The manager's static call takes no activity, so a running AppActivity is set up first to
        // start the chooser from.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // FileProvider keeps the folders it read first; each test has a new data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private Intent sent() {
        // getNextStartedActivity also removes the Intent from the queue, so each call to sent()
        // consumes one chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void textAloneIsSharedAsPlainText() {
        // An empty image path gives a text-only share, and the text is the title and message
        // joined by a newline.
        ShareIntentManager.showShareIntent("Title", "Message", "", "");
        Intent send = sent();
        assertEquals("text/plain", send.getType());
        assertEquals("Title\nMessage", send.getStringExtra(Intent.EXTRA_TEXT));
        // Without an image, no stream extra is set at all.
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anImageGoesAsAContentUriOfTheFileProvider() throws Exception {
        // The file is in the cache folder, which the provider maps to the cache segment of the URI
        // checked below.
        File image = new File(activity.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }

        // With an empty title, only the message is sent as text, with no leading newline.
        ShareIntentManager.showShareIntent("", "Message", image.getPath(), "");
        Intent send = sent();
        assertEquals("image/jpeg", send.getType());
        assertEquals("Message", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://jp.co.evrinia.braindots.fileprovider/cache/shot.jpg", uri.toString());
        // Querying the content URI goes through the FileProvider, which reports the real file
        // size: the three bytes written above.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
