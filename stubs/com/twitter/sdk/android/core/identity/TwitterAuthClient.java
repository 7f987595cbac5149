// Stand-in for the Twitter Kit's auth client: starts the authorization screen for result. A result of
// RESULT_OK carries the session ("token", "user_id"); anything else fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Opens one fixed authorize action with request code 140, unlike the Twitter Kit, which tries
 * single sign-on through the installed Twitter app before falling back to its web sign-in screen.
 */
public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.identity.AUTHORIZE";
    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK) {
            pending.failure(new TwitterException("Authorization failed: the request was cancelled"));
        } else if (token == null) {
            pending.failure(new TwitterException("Authorization failed: no token returned"));
        } else {
            pending.success(new Result<>(new TwitterSession(data.getLongExtra("user_id", 0))));
        }
    }
}
