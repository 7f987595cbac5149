// Stand-in for the Twitter Kit's session: a user id (T is the type of the user's auth token).
package com.twitter.sdk.android.core;

public class Session<T> {
    private final long id;

    public Session(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
