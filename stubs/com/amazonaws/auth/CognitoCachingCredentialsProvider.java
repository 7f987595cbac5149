// Stand-in for the AWS SDK's Cognito credentials (the SDK and Cognito are not here): the identity
// comes from the identity pool id and region and is kept in the app's preferences.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region,
                                             ClientConfiguration clientConfiguration) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The identity of this install in the pool, made on first use. A pool id is its region and a
     * GUID ("us-east-1:..."); any other pool id, or one of another region, is not found.
     */
    public synchronized String getIdentityId() {
        if (identityPoolId == null || !identityPoolId.matches(region.getName() + ":[0-9a-f-]{36}")) {
            throw new AmazonServiceException("IdentityPool '" + identityPoolId + "' not found.",
                    "ResourceNotFoundException", 400);
        }
        SharedPreferences preferences = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        String identityId = preferences.getString(identityPoolId, null);
        if (identityId == null) {
            identityId = region.getName() + ":" + UUID.randomUUID();
            preferences.edit().putString(identityPoolId, identityId).apply();
        }
        return identityId;
    }
}
