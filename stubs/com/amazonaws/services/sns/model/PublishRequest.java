// Stand-in for the AWS SDK's SNS request to publish a message (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

public class PublishRequest {
    private String targetArn;
    private String message;
    private String messageStructure;

    public String getTargetArn() {
        return targetArn;
    }

    public void setTargetArn(String targetArn) {
        this.targetArn = targetArn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageStructure() {
        return messageStructure;
    }

    public void setMessageStructure(String messageStructure) {
        this.messageStructure = messageStructure;
    }
}
