// Stand-in for the ad SDK's HTTP client (outside code): a request for a URL whose response body is
// parsed into a result.
package com.drateno.http;

import com.drateno.http.rest.CacheMode;

public abstract class BaseRequest<T> {
    private final String url;
    private final RequestMethod method;
    private CacheMode cacheMode = CacheMode.DEFAULT;

    protected BaseRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** Turns the response body into the result; an unusable body throws. */
    public abstract T parse(byte[] body) throws Exception;
}
