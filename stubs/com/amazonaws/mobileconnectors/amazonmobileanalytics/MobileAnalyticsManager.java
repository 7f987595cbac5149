// Stand-in for the AWS Mobile Analytics manager (the SDK and the service are not here): one manager
// per app id, whose clients keep the events and the session locally. The identity pool is that of
// the app's Cognito identities in us-east-1.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> INSTANCES = new HashMap<>();

    private final EventClient eventClient;
    private final SessionClient sessionClient = new SessionClient();

    private MobileAnalyticsManager(CognitoCachingCredentialsProvider credentials) {
        this.eventClient = new EventClient(credentials);
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) {
        if (appId == null || appId.isEmpty() || identityPoolId == null || identityPoolId.isEmpty()) {
            throw new IllegalArgumentException("An app id and an identity pool id are needed");
        }
        MobileAnalyticsManager manager = INSTANCES.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager(new CognitoCachingCredentialsProvider(
                    context, identityPoolId, Regions.US_EAST_1, new ClientConfiguration()));
            INSTANCES.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
