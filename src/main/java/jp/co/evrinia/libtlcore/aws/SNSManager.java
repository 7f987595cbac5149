/*
 * Exposes SNS mobile push operations to native code: creating and updating platform endpoints,
 * subscribing them to topics and unsubscribing them, and publishing. Each public method builds a
 * fresh asynchronous client through createAsyncClient, fills in a request and sends it without
 * blocking, then reports through a matching native callback. Each callback gets the caller's
 * region string first and an error string second, which is empty on success. Methods that yield an
 * identifier pass it third, or an empty string on failure. If AWSCoreManager has no credentials
 * yet, the callback fires at once with a fixed error message.
 */
package jp.co.evrinia.libtlcore.aws;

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
        // Static Only
    }

    public static void createEndpoint(String regionStr, String platformApplicationArn, String token, String userData) {
        Log.d(LOG_TAG, String.format("SNSManager#createEndpoint(%s, %s, %s, %s)", regionStr, platformApplicationArn, token, userData));
        final AmazonSNSAsyncClient client = createAsyncClient(regionStr);
        // Only missing credentials lead here; an unrecognised region does not, because
        // createAsyncClient falls back to the default region.
        if (client == null) {
            nativeCallbackCreateEndpoint(regionStr, "Failed to find AWS SNS Client.", "");
            return ;
        }

        CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
        request.setPlatformApplicationArn(platformApplicationArn);
        request.setToken(token);
        request.setCustomUserData(userData);


        // The endpoint is created already enabled through the Enabled attribute.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Enabled", "true");
        request.setAttributes(attributes);

        client.createPlatformEndpointAsync(
                request,
                new AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult>() {
                    public void onSuccess(CreatePlatformEndpointRequest request, CreatePlatformEndpointResult result) {
                        // The endpoint ARN reported here is what setEndpointAttributes takes as
                        // endpointArn and, with the application protocol, what subscribe takes as
                        // endpoint.
                        nativeCallbackCreateEndpoint(regionStr, "", result.getEndpointArn());
                    }
                    // Any failure, including service errors, arrives here, and e.getMessage() may
                    // be null.
                    public void onError(Exception e) {
                        nativeCallbackCreateEndpoint(regionStr, e.getMessage(), "");
                    }
                }
        );
    }

    public static void setEndpointAttributes(String regionStr, String endpointArn, String userData) {
        Log.d(LOG_TAG, String.format("SNSManager#setEndpointAttributes(%s, %s, %s)", regionStr, endpointArn, userData));
        final AmazonSNSAsyncClient client = createAsyncClient(regionStr);
        if (client == null) {
            nativeCallbackSetEndpointAttributes(regionStr, "Failed to find AWS SNS Client.");
            return ;
        }

        SetEndpointAttributesRequest request = new SetEndpointAttributesRequest();
        request.setEndpointArn(endpointArn);

        // Both attributes are sent together, so an update replaces the custom user data and also
        // sets Enabled back to true, re-enabling the endpoint if it had been disabled.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("CustomUserData", userData);
        attributes.put("Enabled", "true");
        request.setAttributes(attributes);

        client.setEndpointAttributesAsync(
                request,
                new AsyncHandler<SetEndpointAttributesRequest, Void>() {
                    public void onSuccess(SetEndpointAttributesRequest request, Void result) {
                        nativeCallbackSetEndpointAttributes(regionStr, "");
                    }
                    public void onError(Exception e) {
                        nativeCallbackSetEndpointAttributes(regionStr, e.getMessage());
                    }
                }
        );
    }

    public static void subscribe(String regionStr, String topicArn, String endpoint) {
        Log.d(LOG_TAG, String.format("SNSManager#subscribe(%s, %s, %s)", regionStr, topicArn, endpoint));
        final AmazonSNSAsyncClient client = createAsyncClient(regionStr);
        if (client == null) {
            nativeCallbackSubscribe(regionStr, "Failed to find AWS SNS Client.", "");
            return ;
        }

        SubscribeRequest request = new SubscribeRequest();
        // The application protocol subscribes a push endpoint, so endpoint must be a platform
        // endpoint ARN like the one createEndpoint reports.
        request.setProtocol("Application");
        request.setTopicArn(topicArn);
        request.setEndpoint(endpoint);

        client.subscribeAsync(
                request,
                new AsyncHandler<SubscribeRequest, SubscribeResult>() {
                    public void onSuccess(SubscribeRequest request, SubscribeResult result) {
                        // The subscription ARN reported here is the value unsubscribe takes.
                        nativeCallbackSubscribe(regionStr, "", result.getSubscriptionArn());
                    }
                    public void onError(Exception e) {
                        nativeCallbackSubscribe(regionStr, e.getMessage(), "");
                    }
                }
        );
    }

    public static void unsubscribe(String regionStr, String subscriptionArn) {
        Log.d(LOG_TAG, String.format("SNSManager#unsubscribe(%s, %s)", regionStr, subscriptionArn));
        final AmazonSNSAsyncClient client = createAsyncClient(regionStr);
        if (client == null) {
            nativeCallbackUnsubscribe(regionStr, "Failed to find AWS SNS Client.");
            return ;
        }

        UnsubscribeRequest request = new UnsubscribeRequest();
        request.setSubscriptionArn(subscriptionArn);

        client.unsubscribeAsync(
                request,
                new AsyncHandler<UnsubscribeRequest, Void>() {
                    public void onSuccess(UnsubscribeRequest request, Void result) {
                        nativeCallbackUnsubscribe(regionStr, "");
                    }
                    public void onError(Exception e) {
                        nativeCallbackUnsubscribe(regionStr, e.getMessage());
                    }
                }
        );
    }

    public static void publish(String regionStr, String targetArn, String message, String structure) {
        Log.d(LOG_TAG, String.format("SNSManager#publish(%s, %s, %s)", regionStr, message, structure));
        final AmazonSNSAsyncClient client = createAsyncClient(regionStr);
        if (client == null) {
            nativeCallbackPublish(regionStr, "Failed to find AWS SNS Client.", "");
            return ;
        }

        PublishRequest request = new PublishRequest();
        request.setTargetArn(targetArn);
        request.setMessage(message);
        // MessageStructure is set only for a non-empty structure. With "json", SNS expects message
        // to be a JSON object of per-protocol messages. A null or empty structure sends message as
        // plain text to every protocol.
        if (structure != null && !structure.isEmpty()) {
            request.setMessageStructure(structure);
        }

        client.publishAsync(
                request,
                new AsyncHandler<PublishRequest, PublishResult>() {
                    public void onSuccess(PublishRequest request, PublishResult result) {
                        // On success the third argument is the message ID that SNS assigned.
                        nativeCallbackPublish(regionStr, "", result.getMessageId());
                    }
                    public void onError(Exception e) {
                        nativeCallbackPublish(regionStr, e.getMessage(), "");
                    }
                }
        );
    }

    /**
     * Builds a new client on each call from AWSCoreManager's credentials, and returns null only
     * when those credentials are absent.
     */
    private static AmazonSNSAsyncClient createAsyncClient(String regionStr) {

        AmazonSNSAsyncClient client = AWSCoreManager.credentials == null ? null : new AmazonSNSAsyncClient(AWSCoreManager.credentials);
        if (client == null) {
            return null;
        }

        // RegionUtils resolves names such as "us-east-1". When it yields null, the region from the
        // settings' defaults section is used instead. settings is non-null here, because
        // credentials are only assigned after settings has parsed.
        Region region = RegionUtils.getRegion(regionStr);
        if (region == null) {
            region = Region.getRegion(AWSCoreManager.settings.defaults.region);
        }
        client.setRegion(region);
        return client;
    }

    /**
     * Implemented in native code; in each callback an empty error string means success.
     */
    public static native void nativeCallbackCreateEndpoint(String region, String error, String endpointArn);
    public static native void nativeCallbackSetEndpointAttributes(String region, String error);
    public static native void nativeCallbackSubscribe(String region, String error, String subscriptionArn);
    public static native void nativeCallbackUnsubscribe(String region, String error);
    public static native void nativeCallbackPublish(String region, String error, String messageId);
}
