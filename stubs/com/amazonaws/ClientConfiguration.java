// Stand-in for the AWS SDK's client settings (the SDK is not in this repository). The local clients
// make no connections and try each request once, so the settings are not kept.
package com.amazonaws;

import com.amazonaws.retry.RetryPolicy;

public class ClientConfiguration {
    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
    }
}
