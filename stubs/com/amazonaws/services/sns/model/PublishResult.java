// Stand-in for the AWS SDK's SNS result of a published message (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

public class PublishResult {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
