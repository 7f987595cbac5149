// Stand-in for the Twitter Kit's session manager (its class "l"; "a" sets the active session).
// Keeps the active session in memory.
package com.twitter.sdk.android.core;

public class l {
    private Session<TwitterAuthToken> activeSession;

    public Session<TwitterAuthToken> getActiveSession() {
        return activeSession;
    }

    public void a(Session<TwitterAuthToken> session) {
        activeSession = session;
    }
}
