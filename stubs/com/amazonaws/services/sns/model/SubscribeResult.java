// Stand-in for the AWS SDK's SNS result of a subscription (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

public class SubscribeResult {
    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}
