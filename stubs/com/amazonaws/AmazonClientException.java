// Stand-in for the AWS SDK's client-side error (the SDK is not in this repository): a request that
// could not be made, e.g. a file that cannot be read.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
