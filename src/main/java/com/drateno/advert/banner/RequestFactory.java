package com.drateno.advert.banner;

import com.drateno.http.RequestMethod;
import com.drateno.http.rest.ImageRequest;
import com.drateno.http.rest.RequestQueue;

/**
 * Creates the HTTP client's queues and requests for the SDK's screens.
 */
public class RequestFactory
{
    public static RequestQueue newRequestQueue(int threadCount)
    {
        return new RequestQueue(threadCount);
    }

    public static ImageRequest createImageRequest(String url, RequestMethod method)
    {
        return new ImageRequest(url, method);
    }
}
