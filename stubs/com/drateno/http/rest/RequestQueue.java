// Stand-in for the ad SDK's HTTP client (outside code): fetches requests with HttpURLConnection on a
// pool of threads and hands each result to its listener on the main thread.
package com.drateno.http.rest;

import android.os.Handler;
import android.os.Looper;

import com.drateno.http.BaseRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final int TIMEOUT_MILLIS = 10000;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount);
    }

    public <T> void add(final int what, final BaseRequest<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = request.parse(fetch(request));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceed(what, result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(what, e);
                        }
                    });
                }
            }
        });
    }

    private static byte[] fetch(BaseRequest<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod().name());
            connection.setUseCaches(request.getCacheMode() == CacheMode.DEFAULT);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + request.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
