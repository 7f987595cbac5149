/*
 * Replaces SNSManager's five native callbacks with recorders that append one four-element list per
 * callback, and provides await for tests whose callbacks come from worker threads. The list is
 * copy-on-write, so a worker's append and the test thread's reads can overlap.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records each SNS callback as [name, region, error, value]. */
@Implements(SNSManager.class)
public class ShadowSNSManager {
    public static final List<List<String>> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeCallbackCreateEndpoint(String region, String error, String endpointArn) {
        calls.add(Arrays.asList("createEndpoint", region, error, endpointArn));
    }

    @Implementation
    protected static void nativeCallbackSetEndpointAttributes(String region, String error) {
        // Callbacks without a result value put null in the fourth slot, so every entry stays four
        // long.
        calls.add(Arrays.asList("setEndpointAttributes", region, error, null));
    }

    @Implementation
    protected static void nativeCallbackSubscribe(String region, String error, String subscriptionArn) {
        calls.add(Arrays.asList("subscribe", region, error, subscriptionArn));
    }

    @Implementation
    protected static void nativeCallbackUnsubscribe(String region, String error) {
        calls.add(Arrays.asList("unsubscribe", region, error, null));
    }

    @Implementation
    protected static void nativeCallbackPublish(String region, String error, String messageId) {
        calls.add(Arrays.asList("publish", region, error, messageId));
    }

    /** Waits (up to 5 s) until a worker thread has made the list {@code size} long; returns its last entry. */
    public static <T> T await(List<T> list, int size) throws InterruptedException {
        // Polls every 10 ms for at most 500 rounds, about 5 s, then requires the size to be
        // exactly size, so an extra callback fails as well as a missing one.
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
        }
        assertTrue("callbacks: " + list, list.size() == size);
        return list.get(size - 1);
    }
}
