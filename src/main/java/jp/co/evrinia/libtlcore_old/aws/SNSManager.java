/*
 * Wraps five SNS calls: creating a platform endpoint, publishing, updating endpoint attributes,
 * subscribing and unsubscribing. Each builds a new async client for the given region, starts the
 * request and returns at once. The outcome reaches native code later through the matching
 * callback, which gets the region back, an error message that is empty on success and, where the
 * call yields one, an ARN or message ID that is empty on failure. Every call depends on
 * AWSCoreManager.configure having set credentials. Without them the callback fires synchronously
 * with a fixed error.
 */
package jp.co.evrinia.libtlcore_old.aws;

import android.util.Log;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.sns.AmazonSNSAsyncClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.util.HashMap;
import java.util.Map;

public class SNSManager {

    private static final String LOG_TAG = "TLCORE_AWS";

    private SNSManager() {
    }

    /**
     * Returns null until credentials exist. An unknown or empty region name makes
     * RegionUtils.getRegion return null, so for example a typo such as "us-eest-1" falls back to
     * the default region from the settings.
     */
    private static AmazonSNSAsyncClient createAsyncClient(String regionName) {
        if (AWSCoreManager.credentials == null) {
            return null;
        }

        AmazonSNSAsyncClient client = new AmazonSNSAsyncClient(AWSCoreManager.credentials);
        Region region = RegionUtils.getRegion(regionName);
        if (region == null) {
            region = Region.getRegion(AWSCoreManager.settings.defaults.region);
        }
        client.setRegion(region);
        return client;
    }

    /**
     * Implemented on the native side. Success callbacks run on the SDK's worker thread, not the
     * caller's.
     */
    public static native void nativeCallbackCreateEndpoint(String region, String errorMessage, String endpointArn);

    public static void createEndpoint(final String region, String applicationArn, String token, String customUserData) {
        Log.d(LOG_TAG, String.format("SNSManager#createEndpoint(%s, %s, %s, %s)", region, applicationArn, token, customUserData));

        AmazonSNSAsyncClient client = createAsyncClient(region);
        if (client == null) {
            // The region is echoed back so native code can match the reply when several regions
            // are in use.
            nativeCallbackCreateEndpoint(region, "Failed to find AWS SNS Client.", "");
            return;
        }

        CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
        request.setPlatformApplicationArn(applicationArn);
        request.setToken(token);
        request.setCustomUserData(customUserData);

        Map<String, String> attributes = new HashMap<>();
        // Creates the endpoint already enabled so it can receive messages straight away.
        attributes.put("Enabled", "true");
        request.setAttributes(attributes);

        client.createPlatformEndpointAsync(request, new AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult>() {
            @Override
            public void onSuccess(CreatePlatformEndpointRequest request, CreatePlatformEndpointResult createPlatformEndpointResult) {
                nativeCallbackCreateEndpoint(region, "", createPlatformEndpointResult.getEndpointArn());
            }

            @Override
            public void onError(Exception e) {
                nativeCallbackCreateEndpoint(region, e.getMessage(), "");
            }
        });
    }

    public static native void nativeCallbackPublish(String region, String errorMessage, String messageId);

    public static void publish(final String region, String arn, String message, String structure) {
        // The target ARN is not logged, only the region, message and structure.
        Log.d(LOG_TAG, String.format("SNSManager#publish(%s, %s, %s)", region, message, structure));

        AmazonSNSAsyncClient client = createAsyncClient(region);
        if (client == null) {
            nativeCallbackPublish(region, "Failed to find AWS SNS Client.", "");
            return;
        }

        PublishRequest request = new PublishRequest();
        request.setTargetArn(arn);
        request.setMessage(message);
        // Message structure is only set when given. With SNS's "json" structure, the message must
        // hold one JSON string per protocol.
        if (structure != null && !structure.isEmpty()) {
            request.setMessageStructure(structure);
        }
        client.publishAsync(request, new AsyncHandler<PublishRequest, PublishResult>() {
            @Override
            public void onSuccess(PublishRequest request, PublishResult publishResult) {
                nativeCallbackPublish(region, "", publishResult.getMessageId());
            }

            @Override
            public void onError(Exception e) {
                nativeCallbackPublish(region, e.getMessage(), "");
            }
        });
    }

    public static native void nativeCallbackSetEndpointAttributes(String region, String errorMessage);

    public static void setEndpointAttributes(final String region, String endpointArn, String customUserData) {
        Log.d(LOG_TAG, String.format("SNSManager#setEndpointAttributes(%s, %s, %s)", region, endpointArn, customUserData));

        AmazonSNSAsyncClient client = createAsyncClient(region);
        if (client == null) {
            nativeCallbackSetEndpointAttributes(region, "Failed to find AWS SNS Client.");
            return;
        }

        SetEndpointAttributesRequest request = new SetEndpointAttributesRequest();
        request.setEndpointArn(endpointArn);

        Map<String, String> attributes = new HashMap<>();
        // Each update replaces the custom data and sets Enabled back to true, turning a disabled
        // endpoint on again.
        attributes.put("CustomUserData", customUserData);
        attributes.put("Enabled", "true");

        request.setAttributes(attributes);
        client.setEndpointAttributesAsync(request, new AsyncHandler<SetEndpointAttributesRequest, Void> () {
            @Override
            public void onSuccess(SetEndpointAttributesRequest request, Void aVoid) {
                nativeCallbackSetEndpointAttributes(region, "");
            }

            @Override
            public void onError(Exception e) {
                nativeCallbackSetEndpointAttributes(region, e.getMessage());
            }
        });
    }

    public static native void nativeCallbackSubscribe(String region, String errorMessage, String subscriptionArn);

    public static void subscribe(final String region, String topicArn, String endpoint) {
        Log.d(LOG_TAG, String.format("SNSManager#subscribe(%s, %s, %s)", region, topicArn, endpoint));

        AmazonSNSAsyncClient client = createAsyncClient(region);
        if (client == null) {
            nativeCallbackSubscribe(region, "Failed to find AWS SNS Client.", "");
            return;
        }

        SubscribeRequest request = new SubscribeRequest();
        // The "Application" protocol subscribes a mobile platform endpoint, so endpoint here is
        // expected to be an endpoint ARN such as one returned by createEndpoint.
        request.setProtocol("Application");
        request.setTopicArn(topicArn);
        request.setEndpoint(endpoint);
        client.subscribeAsync(request, new AsyncHandler<SubscribeRequest, SubscribeResult>() {
            @Override
            public void onSuccess(SubscribeRequest request, SubscribeResult subscribeResult) {
                nativeCallbackSubscribe(region, "", subscribeResult.getSubscriptionArn());
            }

            @Override
            public void onError(Exception e) {
                nativeCallbackSubscribe(region, e.getMessage(), "");
            }
        });
    }

    public static native void nativeCallbackUnsubscribe(String region, String errorMessage);

    /**
     * Takes a subscription ARN such as the one nativeCallbackSubscribe delivers on success.
     */
    public static void unsubscribe(final String region, String subscriptionArn) {
        Log.d(LOG_TAG, String.format("SNSManager#unsubscribe(%s, %s)", region, subscriptionArn));

        AmazonSNSAsyncClient client = createAsyncClient(region);
        if (client == null) {
            nativeCallbackUnsubscribe(region, "Failed to find AWS SNS Client.");
            return;
        }

        UnsubscribeRequest request = new UnsubscribeRequest();
        request.setSubscriptionArn(subscriptionArn);
        client.unsubscribeAsync(request, new AsyncHandler<UnsubscribeRequest, Void>() {
            @Override
            public void onSuccess(UnsubscribeRequest request, Void aVoid) {
                nativeCallbackUnsubscribe(region, "");
            }

            @Override
            public void onError(Exception e) {
                nativeCallbackUnsubscribe(region, e.getMessage());
            }
        });
    }
}
