// Stand-in for the Twitter Kit's tweet composer screen. Its Builder makes the intent that opens it,
// with the user's session, the text, the hashtags and the image. The Kit broadcasts the outcome as
// UPLOAD_SUCCESS, UPLOAD_FAILURE or TWEET_COMPOSE_CANCEL; here nothing is posted, so only a test sends them.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_HASHTAGS = "hashtags";
    public static final String EXTRA_IMAGE_URI = "image_uri";

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            this.intent = new Intent(context, ComposerActivity.class);
        }

        public Builder session(TwitterSession session) {
            intent.putExtra(EXTRA_USER_ID, session.getId());
            return this;
        }

        public Builder text(String text) {
            intent.putExtra(EXTRA_TEXT, text);
            return this;
        }

        public Builder hashtags(String... hashtags) {
            intent.putExtra(EXTRA_HASHTAGS, hashtags);
            return this;
        }

        public Builder image(Uri image) {
            intent.putExtra(EXTRA_IMAGE_URI, image);
            return this;
        }

        public Intent createIntent() {
            return intent;
        }
    }
}
