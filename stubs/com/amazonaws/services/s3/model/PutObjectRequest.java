// Stand-in for the AWS SDK's S3 upload request (the SDK is not in this repository).
package com.amazonaws.services.s3.model;

import java.io.File;

/**
 * Only the file constructor; the SDK's also takes an InputStream with ObjectMetadata, and has
 * with- setters.
 */
public class PutObjectRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private ObjectMetadata metadata = new ObjectMetadata();
    private CannedAccessControlList cannedAcl;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }
}
