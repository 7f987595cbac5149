// Stand-in for the AWS SDK's SNS request to remove a subscription (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

public class UnsubscribeRequest {
    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}
