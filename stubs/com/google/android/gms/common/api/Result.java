// Stand-in for Google Play services' Result (the SDK can't be had here): what await() answers.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
