/*
 * Parses a JSON settings string and builds a Cognito caching credentials provider from it. Both
 * are kept in static fields that S3Manager and SNSManager read when they create clients. Until
 * configure succeeds, credentials stays null and those helpers report a missing-client error.
 */
package jp.co.evrinia.libtlcore.aws;

import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.retry.PredefinedRetryPolicies;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

public class AWSCoreManager {
    private static final String LOG_TAG = "TLCORE_AWS";

    protected static Settings settings;
    protected static CognitoCachingCredentialsProvider credentials;

    public static void configure(String jsonString) {
        Log.d(LOG_TAG,"AWSCore#configure()");
        Log.d(LOG_TAG,jsonString);

        try {
            settings = Settings.parse(jsonString);
        } catch (JSONException e) {
            Log.w(LOG_TAG, "Failed to parse settings json.", e);
            // A parse failure leaves settings and credentials unchanged, so a failure on the first
            // call keeps every AWS helper disabled.
            return;
        }

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(5 * 1000);
        // Zero custom retries means each request is tried once, and the 5000 ms connect timeout
        // keeps failures quick.
        clientConfiguration.setRetryPolicy(PredefinedRetryPolicies.getDefaultRetryPolicyWithCustomMaxRetries(0));

        credentials = new CognitoCachingCredentialsProvider(
                Cocos2dxHelper.getActivity().getApplicationContext(),
                settings.cognito.identityPoolId,
                settings.cognito.region,
                clientConfiguration
        );
    }
}
