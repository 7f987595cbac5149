// Stand-in for the AWS SDK's SNS request to subscribe an endpoint to a topic (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

public class SubscribeRequest {
    private String topicArn;
    private String protocol;
    private String endpoint;

    public String getTopicArn() {
        return topicArn;
    }

    public void setTopicArn(String topicArn) {
        this.topicArn = topicArn;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
