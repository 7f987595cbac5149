/*
 * Parses a JSON settings string and builds the Cognito credentials provider that S3Manager and
 * SNSManager read through these static fields, so configure must run before them. If parsing
 * throws JSONException it returns early and leaves both fields unchanged. Until a configure
 * succeeds, the other managers report a missing client.
 */
package jp.co.evrinia.libtlcore_old.aws;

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

    public static void configure(String settingsStr) {
        Log.d(LOG_TAG, "AWSCore#configure()");
        Log.d(LOG_TAG, settingsStr);

        try {
            settings = Settings.parse(settingsStr);
        } catch (JSONException e) {
            Log.w(LOG_TAG, "Failed to parse settings json.", e);
            return;
        }

        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setConnectionTimeout(5000); // 5sec
        clientConfig.setRetryPolicy(PredefinedRetryPolicies.getDefaultRetryPolicyWithCustomMaxRetries(0)); // retries disabled

        // Uses the Cognito region and pool from the settings just parsed, not the default region.
        credentials = new CognitoCachingCredentialsProvider(
                Cocos2dxHelper.getActivity().getApplicationContext(),
                settings.cognito.identityPoolId,
                settings.cognito.region,
                clientConfig
        );
    }
}
