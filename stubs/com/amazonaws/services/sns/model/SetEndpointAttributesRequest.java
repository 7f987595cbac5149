// Stand-in for the AWS SDK's SNS request to change an endpoint's attributes (the SDK is not in this repository).
package com.amazonaws.services.sns.model;

import java.util.HashMap;
import java.util.Map;

public class SetEndpointAttributesRequest {
    private String endpointArn;
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
