// Stand-in for the AWS SDK's canned S3 ACLs (the SDK is not in this repository); each keeps the
// header value that names it.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    Private("private"),
    PublicRead("public-read"),
    PublicReadWrite("public-read-write"),
    AuthenticatedRead("authenticated-read"),
    BucketOwnerRead("bucket-owner-read"),
    BucketOwnerFullControl("bucket-owner-full-control");

    private final String headerValue;

    CannedAccessControlList(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public String toString() {
        return headerValue;
    }
}
