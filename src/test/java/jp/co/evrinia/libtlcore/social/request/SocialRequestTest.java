/*
 * Checks SocialRequest, which shares text and an optional image through ACTION_SEND and picks a
 * target app by a numeric type. hasActivity(type) tells whether that target can be resolved, and
 * share() starts an Intent aimed at it. The tests register share activities for the four target
 * components in the shadow PackageManager so that the lookups can find them.
 */
package jp.co.evrinia.libtlcore.social.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SocialRequestTest {
    /**
     * Types 2 to 5 map to these components in order, so TARGETS[type - 2] is the component
     * expected for each type.
     */
    private static final ComponentName[] TARGETS = {
        new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ShareActivity"),
        new ComponentName("com.twitter.android", "com.twitter.composer.ComposerShareActivity"),
        new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.ShareActivity"),
        new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerActivity"),
    };
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // FileProvider keeps the folders it read first; each test has a new data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Each target gets an ACTION_SEND filter in the default category for text and JPEG, the only
     * two types the shares here use.
     */
    private void installTargets() throws Exception {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        filter.addDataType("image/jpeg");
        for (ComponentName target : TARGETS) {
            // The component is registered first so that the filter added next has an activity to
            // attach to.
            pm.addActivityIfNotPresent(target);
            pm.addIntentFilterForActivity(target, filter);
        }
    }

    @Test
    public void eachTypeSharesToItsOwnApp() throws Exception {
        installTargets();

        // Each type from 2 to 5 must be found and used as the explicit component, with the title
        // and message joined by a newline.
        for (int type = 2; type <= 5; type++) {
            assertTrue(SocialRequest.hasActivity(type));
            SocialRequest.share("Title", "Message", null, null, type);
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(TARGETS[type - 2], send.getComponent());
            assertEquals("Title\nMessage", send.getStringExtra(Intent.EXTRA_TEXT));
        }

        // Type 1 has no fixed component, so the Intent goes out with none set; with an empty
        // message, the text is the title alone.
        assertTrue(SocialRequest.hasActivity(1));
        SocialRequest.share("Title", "", null, null, 1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertNull(send.getComponent());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_TEXT));

        // For 0, 6 and 7, hasActivity is false and share starts nothing.
        for (int type : new int[] {0, 6, 7}) {
            assertFalse(SocialRequest.hasActivity(type));
            SocialRequest.share("Title", "Message", null, null, type);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void anImageGoesToTheTargetAsAContentUri() throws Exception {
        installTargets();
        // The file lives in the files folder, so the provider URI uses the files segment instead
        // of cache.
        File image = new File(activity.getFilesDir(), "shot.jpg");
        image.createNewFile();

        // Type 4 selects TARGETS[2], the third component.
        SocialRequest.share("", "Message", image.getPath(), null, 4);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(TARGETS[2], send.getComponent());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://jp.co.evrinia.braindots.fileprovider/files/shot.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingTargetAppStartsNothing() {
        assertFalse(SocialRequest.hasActivity(3));
        SocialRequest.share("Title", "Message", null, null, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
