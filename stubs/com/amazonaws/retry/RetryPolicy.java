// Stand-in for the AWS SDK's retry policy (the SDK is not in this repository): how often a failed
// request is tried again; the local clients try each request once.
package com.amazonaws.retry;

public class RetryPolicy {
    public RetryPolicy(int maxErrorRetry) {
    }
}
