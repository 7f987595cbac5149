// Stand-in for the ad SDK's HTTP client (outside code): receives a request's result on the main thread.
package com.drateno.http.rest;

public interface OnResponseListener<T> {
    void onSucceed(int what, T result);

    void onFailed(int what, Exception exception);
}
