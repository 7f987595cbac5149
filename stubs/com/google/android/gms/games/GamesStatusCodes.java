// Stand-in for Google Play Games' status codes (the SDK can't be had here): the ones the callers switch on.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;

    private GamesStatusCodes() {
    }
}
