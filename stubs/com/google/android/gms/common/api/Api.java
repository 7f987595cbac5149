// Stand-in for Google Play services' Api token (the SDK can't be had here): names an API a client adds.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
