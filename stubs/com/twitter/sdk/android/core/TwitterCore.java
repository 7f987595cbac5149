// Stand-in for the Twitter Kit's core: holds the session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();

    private final l sessionManager = new l();

    public static TwitterCore getInstance() {
        return instance;
    }

    public l getSessionManager() {
        return sessionManager;
    }
}
