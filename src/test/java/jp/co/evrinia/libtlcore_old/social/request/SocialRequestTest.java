/*
 * Checks that SocialRequest.share, given a title, a message, no image and a URL, starts an intent
 * whose text is the three joined by newlines with the URL last.
 */
package jp.co.evrinia.libtlcore_old.social.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialRequestTest {
    @Test
    public void theUrlIsSharedAfterTheCaptionAndBody() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The image argument is null and the last argument is 1. Only the shared text is checked.
        SocialRequest.share("Title", "Message", null, "https://example.com/stage/7", 1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("Title\nMessage\nhttps://example.com/stage/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
