/*
 * Exercises SNSManager's asynchronous calls, reading each result from ShadowSNSManager.calls as
 * [name, region, error, value] once await sees the expected count. Setup configures credentials
 * from the shared settings and clears the list, so a test's n-th callback sits at index n-1. The
 * main test chains the calls: the endpoint ARN from createEndpoint feeds setEndpointAttributes,
 * subscribe and publish, and the subscription ARN feeds unsubscribe. Other tests cover region
 * fallback, error texts for bad ARNs, and the no-client error reported without waiting when
 * credentials are null.
 */
package jp.co.evrinia.libtlcore.aws;

import static jp.co.evrinia.libtlcore.aws.ShadowSNSManager.await;
import static jp.co.evrinia.libtlcore.aws.ShadowSNSManager.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SNSManagerTest {
    private static final String REGION = "ap-northeast-1";
    private static final String APP = "arn:aws:sns:ap-northeast-1:123456789012:app/GCM/game";
    private static final String TOPIC = "arn:aws:sns:ap-northeast-1:123456789012:news";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AWSCoreManager.configure(AWSCoreManagerTest.SETTINGS);
        calls.clear();
    }

    /** The call succeeded and its value (ARN or message id) is returned. */
    private static String succeeded(List<String> call, String name) {
        // Success means an empty error at index 2 and the requested region echoed back unchanged.
        assertEquals(Arrays.asList(name, REGION, ""), call.subList(0, 3));
        return call.get(3);
    }

    @Test
    public void endpointIsCreatedChangedSubscribedAndPublishedTo() throws Exception {
        SNSManager.createEndpoint(REGION, APP, "token-flow", "user-1");
        String endpoint = succeeded(await(calls, 1), "createEndpoint");
        assertTrue(endpoint, endpoint.startsWith("arn:aws:sns:ap-northeast-1:123456789012:endpoint/GCM/game/"));

        SNSManager.setEndpointAttributes(REGION, endpoint, "user-2");
        succeeded(await(calls, 2), "setEndpointAttributes");

        SNSManager.subscribe(REGION, TOPIC, endpoint);
        String subscription = succeeded(await(calls, 3), "subscribe");
        assertTrue(subscription, subscription.startsWith(TOPIC + ":"));

        SNSManager.publish(REGION, endpoint, "{\"default\":\"hello\"}", "json");
        SNSManager.publish(REGION, TOPIC, "plain hello", "");
        // Both publishes are awaited as a pair; indices 3 and 4 both hold publish callbacks, so
        // either order passes, and each must carry a message id.
        await(calls, 5);
        assertFalse(succeeded(calls.get(3), "publish").isEmpty());
        assertFalse(succeeded(calls.get(4), "publish").isEmpty());

        SNSManager.unsubscribe(REGION, subscription);
        succeeded(await(calls, 6), "unsubscribe");
    }

    @Test
    public void unknownRegionFallsBackToTheDefault() throws Exception {
        // The unknown region name is echoed in the callback, but the call goes to the settings'
        // default region, ap-northeast-1, where the app ARN is accepted; in us-west-2 the same ARN
        // is rejected.
        SNSManager.createEndpoint("nowhere", APP, "token-region", "user");
        SNSManager.createEndpoint("us-west-2", APP, "token-region", "user");

        // Reading index 0 as the fallback call and the last entry as the us-west-2 call relies on
        // callbacks arriving in call order.
        List<String> other = await(calls, 2);
        List<String> fallback = calls.get(0);
        assertEquals(Arrays.asList("createEndpoint", "nowhere", ""), fallback.subList(0, 3));
        assertTrue(fallback.get(3), fallback.get(3).startsWith("arn:aws:sns:ap-northeast-1:"));
        assertTrue(other.get(2), other.get(2).startsWith("Invalid parameter: PlatformApplicationArn"));
    }

    @Test
    public void errorsOfBadArnsReachTheNativeSide() throws Exception {
        // A malformed target ARN and an endpoint that was never created each report an error text
        // with an empty value.
        SNSManager.publish(REGION, "not-an-arn", "hello", "");
        SNSManager.subscribe(REGION, TOPIC, "arn:aws:sns:ap-northeast-1:123456789012:endpoint/GCM/game/none");

        List<String> subscribe = await(calls, 2);
        List<String> publish = calls.get(0);
        assertTrue(publish.get(2), publish.get(2).startsWith("Invalid parameter: TargetArn"));
        assertEquals("", publish.get(3));
        assertTrue(subscribe.get(2), subscribe.get(2).startsWith("Endpoint does not exist"));
        assertEquals("", subscribe.get(3));
    }

    @Test
    public void notConfiguredReportsNoClient() {
        // Nulling credentials after setup leaves no client: every call then reports the same error
        // at once. The calls without a value record null, and the others record an empty string.
        AWSCoreManager.credentials = null;
        SNSManager.createEndpoint(REGION, APP, "token", "user");
        SNSManager.setEndpointAttributes(REGION, APP, "user");
        SNSManager.subscribe(REGION, TOPIC, APP);
        SNSManager.unsubscribe(REGION, TOPIC);
        SNSManager.publish(REGION, TOPIC, "hello", "");

        String none = "Failed to find AWS SNS Client.";
        assertEquals(Arrays.asList(
                Arrays.asList("createEndpoint", REGION, none, ""),
                Arrays.asList("setEndpointAttributes", REGION, none, null),
                Arrays.asList("subscribe", REGION, none, ""),
                Arrays.asList("unsubscribe", REGION, none, null),
                Arrays.asList("publish", REGION, none, "")), calls);
    }
}
