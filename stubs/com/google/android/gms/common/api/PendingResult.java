// Stand-in for Google Play services' PendingResult (the SDK can't be had here): the stand-in does its
// work when called, so await() hands back the result at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
