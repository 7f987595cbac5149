// Stand-in for the AWS SDK's asynchronous SNS client (the SDK and SNS are not here). One worker thread
// serves every client's requests, in order, against an in-memory service: platform endpoints with
// their attributes, topics' subscriptions and published messages. A topic needs no creation; an ARN
// must name the client's region. A malformed ARN is an InvalidParameter error, an unknown endpoint or
// subscription a NotFound error; the error reaches the request's AsyncHandler.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One daemon thread, shared by every client, runs all requests in order; the SDK's async client
 * runs them on its own thread pool.
 */
public class AmazonSNSAsyncClient {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AmazonSNSAsyncClient");
        thread.setDaemon(true);
        return thread;
    });
    // Touched on the worker thread only.
    private static final Map<String, Map<String, String>> ENDPOINTS = new LinkedHashMap<>();
    private static final Map<String, SubscribeRequest> SUBSCRIPTIONS = new LinkedHashMap<>();
    private static final Map<String, PublishRequest> MESSAGES = new LinkedHashMap<>();

    private final CognitoCachingCredentialsProvider credentials;
    private Region region = Region.getRegion(Regions.US_EAST_1);

    public AmazonSNSAsyncClient(CognitoCachingCredentialsProvider credentials) {
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Future<CreatePlatformEndpointResult> createPlatformEndpointAsync(
            CreatePlatformEndpointRequest request,
            AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult> handler) {
        return run(request, handler, () -> {
            String application = resource(request.getPlatformApplicationArn(), "PlatformApplicationArn");
            if (!application.matches("app/[A-Z_]+/[\\w.-]+")) {
                throw invalid("PlatformApplicationArn");
            }
            if (request.getToken() == null || request.getToken().isEmpty()) {
                throw invalid("Token");
            }
            // A known token under the same application gives back its endpoint whatever the
            // attributes, where SNS rejects a differing CustomUserData or attributes; the
            // application itself need not exist here.
            String prefix = request.getPlatformApplicationArn().replace(":app/", ":endpoint/") + "/";
            String endpointArn = null;
            for (Map.Entry<String, Map<String, String>> endpoint : ENDPOINTS.entrySet()) {
                if (endpoint.getKey().startsWith(prefix) && request.getToken().equals(endpoint.getValue().get("Token"))) {
                    endpointArn = endpoint.getKey();
                }
            }
            if (endpointArn == null) {
                endpointArn = prefix + UUID.randomUUID();
                Map<String, String> attributes = new HashMap<>(request.getAttributes());
                attributes.put("Token", request.getToken());
                if (request.getCustomUserData() != null) {
                    attributes.put("CustomUserData", request.getCustomUserData());
                }
                ENDPOINTS.put(endpointArn, attributes);
            }
            CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
            result.setEndpointArn(endpointArn);
            return result;
        });
    }

    public Future<Void> setEndpointAttributesAsync(SetEndpointAttributesRequest request,
                                                   AsyncHandler<SetEndpointAttributesRequest, Void> handler) {
        return run(request, handler, () -> {
            endpoint(request.getEndpointArn(), "EndpointArn").putAll(request.getAttributes());
            return null;
        });
    }

    public Future<SubscribeResult> subscribeAsync(SubscribeRequest request,
                                                  AsyncHandler<SubscribeRequest, SubscribeResult> handler) {
        return run(request, handler, () -> {
            // SNS answers NotFound for a topic that was never created; here only the ARN's form is
            // checked.
            topic(request.getTopicArn(), "TopicArn");
            if ("application".equalsIgnoreCase(request.getProtocol())) {
                endpoint(request.getEndpoint(), "Endpoint");
            } else if (request.getEndpoint() == null || request.getEndpoint().isEmpty()) {
                throw invalid("Endpoint");
            }
            String subscriptionArn = null;
            for (Map.Entry<String, SubscribeRequest> subscription : SUBSCRIPTIONS.entrySet()) {
                if (subscription.getValue().getTopicArn().equals(request.getTopicArn())
                        && subscription.getValue().getEndpoint().equals(request.getEndpoint())) {
                    subscriptionArn = subscription.getKey();
                }
            }
            // Every protocol gets a full ARN at once; SNS answers "pending confirmation" for
            // email, http and https until the endpoint confirms.
            if (subscriptionArn == null) {
                subscriptionArn = request.getTopicArn() + ":" + UUID.randomUUID();
                SUBSCRIPTIONS.put(subscriptionArn, request);
            }
            SubscribeResult result = new SubscribeResult();
            result.setSubscriptionArn(subscriptionArn);
            return result;
        });
    }

    public Future<Void> unsubscribeAsync(UnsubscribeRequest request,
                                         AsyncHandler<UnsubscribeRequest, Void> handler) {
        return run(request, handler, () -> {
            if (!resource(request.getSubscriptionArn(), "SubscriptionArn").matches("[\\w-]+:[0-9a-f-]{36}")) {
                throw invalid("SubscriptionArn");
            }
            if (SUBSCRIPTIONS.remove(request.getSubscriptionArn()) == null) {
                throw new AmazonServiceException("Subscription does not exist", "NotFound", 404);
            }
            return null;
        });
    }

    /** Publishes to an endpoint or a topic; a "json" structure needs a JSON object with a "default" entry. */
    public Future<PublishResult> publishAsync(PublishRequest request,
                                              AsyncHandler<PublishRequest, PublishResult> handler) {
        return run(request, handler, () -> {
            if (resource(request.getTargetArn(), "TargetArn").startsWith("endpoint/")) {
                if ("false".equals(endpoint(request.getTargetArn(), "TargetArn").get("Enabled"))) {
                    throw new AmazonServiceException("Endpoint is disabled", "EndpointDisabled", 400);
                }
            } else {
                topic(request.getTargetArn(), "TargetArn");
            }
            if (request.getMessage() == null || request.getMessage().isEmpty()) {
                throw invalid("Empty message");
            }
            if (request.getMessageStructure() != null) {
                if (!"json".equals(request.getMessageStructure())) {
                    throw invalid("MessageStructure");
                }
                try {
                    new JSONObject(request.getMessage()).getString("default");
                } catch (JSONException e) {
                    throw invalid("Message Structure - No default entry in JSON message body");
                }
            }
            // Messages are only stored in MESSAGES and reach no subscriber, and no 256 KB size
            // limit is checked, unlike SNS.
            String messageId = UUID.randomUUID().toString();
            MESSAGES.put(messageId, request);
            PublishResult result = new PublishResult();
            result.setMessageId(messageId);
            return result;
        });
    }

    private <REQUEST, RESULT> Future<RESULT> run(REQUEST request, AsyncHandler<REQUEST, RESULT> handler,
                                                 Callable<RESULT> work) {
        return WORKER.submit(() -> {
            RESULT result;
            try {
                credentials.getIdentityId();
                result = work.call();
            } catch (Exception e) {
                handler.onError(e);
                throw e;
            }
            handler.onSuccess(request, result);
            return result;
        });
    }

    /** The part after "arn:aws:sns:<this region>:<account>:". */
    private String resource(String arn, String parameter) {
        String prefix = "arn:aws:sns:" + region.getName() + ":";
        if (arn == null || !arn.startsWith(prefix) || !arn.substring(prefix.length()).matches("\\d{12}:.+")) {
            throw invalid(parameter);
        }
        return arn.substring(prefix.length() + 13);
    }

    private void topic(String arn, String parameter) {
        if (!resource(arn, parameter).matches("[\\w-]{1,256}")) {
            throw invalid(parameter);
        }
    }

    private Map<String, String> endpoint(String arn, String parameter) {
        if (!resource(arn, parameter).startsWith("endpoint/")) {
            throw invalid(parameter);
        }
        Map<String, String> attributes = ENDPOINTS.get(arn);
        if (attributes == null) {
            throw new AmazonServiceException("Endpoint does not exist", "NotFound", 404);
        }
        return attributes;
    }

    private static AmazonServiceException invalid(String parameter) {
        return new AmazonServiceException("Invalid parameter: " + parameter, "InvalidParameter", 400);
    }
}
