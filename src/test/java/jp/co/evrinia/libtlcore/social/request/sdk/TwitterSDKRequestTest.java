/*
 * Checks TwitterSDKRequest.share and TwitterSDKResultReceiver. With no active session, share first
 * starts the authorize screen. After a good login result it opens ComposerActivity with the text,
 * the space-separated tags as hashtags, and a copy of the image placed in a twitter_share folder
 * under the external pictures folder. The receiver maps composer broadcasts to onShareFinished
 * codes, which ShadowTwitterSDKResultReceiver records, and empties that folder.
 */
package jp.co.evrinia.libtlcore.social.request.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TwitterSDKRequestTest {
    private AppActivity app;
    private ShadowActivity activity;
    private File shareDir;

    @Before
    public void setUp() {
        ShadowTwitterSDKResultReceiver.results.clear();
        // The session is global to TwitterCore; clearing it makes share take the login path unless
        // a test sets a session itself.
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity = shadowOf(app);
        // The folder that share copies images into and that the receiver empties.
        shareDir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "twitter_share");
    }

    private File file(File dir, String name) throws Exception {
        dir.mkdirs();
        // Each file's content is its own name, so a copy can be matched back to its source by
        // reading it.
        return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
    }

    private void finishLogin(int resultCode, Intent data) {
        ShadowActivity.IntentForResult login = activity.getNextStartedActivityForResult();
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, login.intent.getAction());
        // No looper idle follows, so the composer Intent checked right after must already have
        // been started by the time this returns.
        activity.receiveResult(login.intent, resultCode, data);
    }

    private void broadcast(String action) {
        // The receiver's actions share the tweet composer's package prefix; only the suffix
        // differs between tests.
        app.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginThenComposerWithTextTagsAndACopyOfTheImageAndSuccessClearsTheCopies() throws Exception {
        // A file already in the share folder must be removed when share makes its new copy.
        File earlier = file(shareDir, "earlier.png");
        File image = file(app.getCacheDir(), "shot.png");

        TwitterSDKRequest.share("Cleared!", "tag1 tag2", image.getPath());
        // The login data carries the token and user id 7, which must reach the composer as its
        // user id.
        finishLogin(Activity.RESULT_OK, new Intent().putExtra("token", "t").putExtra("user_id", 7L));

        Intent composer = activity.getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals(7L, composer.getLongExtra(ComposerActivity.EXTRA_USER_ID, 0));
        assertEquals("Cleared!", composer.getStringExtra(ComposerActivity.EXTRA_TEXT));
        // "tag1 tag2" is split on the space into two hashtags.
        assertArrayEquals(new String[] {"tag1", "tag2"}, composer.getStringArrayExtra(ComposerActivity.EXTRA_HASHTAGS));
        // The image extra is a file URI into the share folder, not the original in the cache.
        File copy = new File(composer.<Uri>getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI).getPath());
        assertEquals(shareDir, copy.getParentFile());
        // The copy keeps the source file's extension.
        assertTrue(copy.getName().endsWith(".png"));
        assertEquals("shot.png", new String(Files.readAllBytes(copy.toPath())));
        assertFalse(earlier.exists());

        broadcast("UPLOAD_SUCCESS");
        assertEquals(List.of(1), ShadowTwitterSDKResultReceiver.results);
        // Success reports 1 and leaves the share folder empty.
        assertEquals(0, shareDir.list().length);
    }

    @Test
    public void aFailedLoginOpensNothing() throws Exception {
        // Null tags and a null image path are accepted.
        TwitterSDKRequest.share("text", null, null);
        finishLogin(Activity.RESULT_CANCELED, null);

        // The login screen stays the last one started: no composer follows.
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, activity.getNextStartedActivity().getAction());
        // A cancelled login leaves no session behind.
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
    }

    @Test
    public void withASessionAnImageNameWithoutADotTweetsWithoutTheImage() throws Exception {
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(7L));

        // The image name has no dot, and the tweet goes out without an image; empty tags give no
        // hashtag extra.
        TwitterSDKRequest.share("text", "", file(app.getCacheDir(), "shot").getPath());

        Intent composer = activity.getNextStartedActivity();
        assertEquals("text", composer.getStringExtra(ComposerActivity.EXTRA_TEXT));
        assertFalse(composer.hasExtra(ComposerActivity.EXTRA_HASHTAGS));
        assertFalse(composer.hasExtra(ComposerActivity.EXTRA_IMAGE_URI));
    }

    @Test
    public void cancelAndFailureSendTwoAndThreeAndAnUnknownActionOnlyClearsTheCopies() throws Exception {
        // Cancel reports 2 and an upload failure reports 3, in that order.
        broadcast("TWEET_COMPOSE_CANCEL");
        broadcast("UPLOAD_FAILURE");
        assertEquals(List.of(2, 3), ShadowTwitterSDKResultReceiver.results);

        File copy = file(shareDir, "copy.png");
        // Calls onReceive directly with an action the receiver does not map: it still empties the
        // share folder but reports nothing.
        new TwitterSDKResultReceiver().onReceive(app, new Intent("com.twitter.sdk.android.tweetcomposer.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copy.exists());
        assertEquals(List.of(2, 3), ShadowTwitterSDKResultReceiver.results);
    }
}
