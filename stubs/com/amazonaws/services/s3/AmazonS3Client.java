// Stand-in for the AWS SDK's S3 client (the SDK and S3 are not here): puts store the object and its
// metadata under a local folder, the system property "aws.s3.root" (default: "s3" in the app's files
// folder). The object is <root>/<bucket>/<key>; its Content-Type, Cache-Control and canned ACL are a
// properties file at <root>/.metadata/<bucket>/<key>.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

public class AmazonS3Client {
    private final CognitoCachingCredentialsProvider credentials;
    private String endpoint = "https://s3.amazonaws.com";

    public AmazonS3Client(CognitoCachingCredentialsProvider credentials) {
        this.credentials = credentials;
    }

    /**
     * The endpoint is only written as the metadata file's header comment and nothing is sent to
     * it, unlike the SDK.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Returns nothing, while the SDK's putObject returns a PutObjectResult; a key whose path
     * leaves the bucket folder, such as "../x", throws here though S3 stores it.
     */
    public void putObject(PutObjectRequest request) {
        credentials.getIdentityId();
        String bucket = request.getBucketName();
        String key = request.getKey();
        if (bucket == null || !bucket.matches("[a-z0-9][a-z0-9.-]{1,61}[a-z0-9]")) {
            throw new IllegalArgumentException("Invalid bucket name: " + bucket);
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key must be specified when uploading an object");
        }
        File root = new File(System.getProperty("aws.s3.root",
                new File(credentials.getContext().getFilesDir(), "s3").getPath()));
        File object = new File(new File(root, bucket), key);
        File metadataFile = new File(new File(root, ".metadata/" + bucket), key);
        try {
            if (!object.getCanonicalPath().startsWith(new File(root, bucket).getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid key: " + key);
            }
            object.getParentFile().mkdirs();
            metadataFile.getParentFile().mkdirs();
            Files.copy(request.getFile().toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);

            ObjectMetadata metadata = request.getMetadata();
            Properties properties = new Properties();
            putIfGiven(properties, "Content-Type", metadata.getContentType());
            putIfGiven(properties, "Cache-Control", metadata.getCacheControl());
            putIfGiven(properties, "x-amz-acl", request.getCannedAcl());
            try (OutputStream out = new FileOutputStream(metadataFile)) {
                properties.store(out, endpoint + "/" + bucket + "/" + key);
            }
        } catch (IOException e) {
            throw new AmazonClientException("Unable to upload " + request.getFile() + ": " + e, e);
        }
    }

    private static void putIfGiven(Properties properties, String name, Object value) {
        if (value != null) {
            properties.setProperty(name, value.toString());
        }
    }
}
