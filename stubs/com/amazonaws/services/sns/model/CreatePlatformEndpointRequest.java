// Stand-in for the AWS SDK's SNS request for a new platform endpoint (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

import java.util.HashMap;
import java.util.Map;

/**
 * No withPlatformApplicationArn-style chained setters here, which the SDK's request class has.
 */
public class CreatePlatformEndpointRequest {
    private String platformApplicationArn;
    private String token;
    private String customUserData;
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getPlatformApplicationArn() {
        return platformApplicationArn;
    }

    public void setPlatformApplicationArn(String platformApplicationArn) {
        this.platformApplicationArn = platformApplicationArn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomUserData() {
        return customUserData;
    }

    public void setCustomUserData(String customUserData) {
        this.customUserData = customUserData;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
