// Stand-in for Google Play services' Scope (the SDK can't be had here): an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
