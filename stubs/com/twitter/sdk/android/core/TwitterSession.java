// Stand-in for the Twitter Kit's user session.
package com.twitter.sdk.android.core;

public class TwitterSession extends Session<TwitterAuthToken> {
    public TwitterSession(long userId) {
        super(userId);
    }
}
