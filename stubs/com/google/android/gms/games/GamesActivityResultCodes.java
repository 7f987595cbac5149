// Stand-in for Google Play Games' screen result codes (the SDK can't be had here): the player signed out
// from a Play Games screen, so the client has to reconnect.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
