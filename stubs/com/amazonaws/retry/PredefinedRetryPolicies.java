// Stand-in for the AWS SDK's ready-made retry policies (the SDK is not in this repository).
package com.amazonaws.retry;

public class PredefinedRetryPolicies {
    public static RetryPolicy getDefaultRetryPolicyWithCustomMaxRetries(int maxErrorRetry) {
        return new RetryPolicy(maxErrorRetry);
    }
}
