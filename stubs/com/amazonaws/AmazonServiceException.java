// Stand-in for the AWS SDK's service error (the SDK is not in this repository): a request that the
// (here local) service refused, with its error code and HTTP status.
package com.amazonaws;

public class AmazonServiceException extends AmazonClientException {
    public AmazonServiceException(String errorMessage, String errorCode, int statusCode) {
        super(errorMessage + " (Status Code: " + statusCode + "; Error Code: " + errorCode + ")");
    }
}
