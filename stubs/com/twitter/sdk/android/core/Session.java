// Stand-in for the Twitter Kit's session: a user id and the user's auth token.
package com.twitter.sdk.android.core;

public class Session<T> {
    private final T authToken;
    private final long id;

    public Session(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
