// Stand-in for the AWS SDK's client settings (the SDK is not in this repository). The local clients
// make no connections; the values are kept as given.
package com.amazonaws;

import com.amazonaws.retry.RetryPolicy;

public class ClientConfiguration {
    private int connectionTimeout;
    private RetryPolicy retryPolicy;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }
}
