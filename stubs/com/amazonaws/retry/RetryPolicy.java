// Stand-in for the AWS SDK's retry policy (the SDK is not in this repository): how often a failed
// request is tried again.
package com.amazonaws.retry;

public class RetryPolicy {
    private final int maxErrorRetry;

    public RetryPolicy(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
