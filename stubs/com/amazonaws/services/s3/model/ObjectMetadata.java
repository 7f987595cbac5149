// Stand-in for the AWS SDK's S3 object metadata (the SDK is not in this repository).
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private String contentType;
    private String cacheControl;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }
}
