// Stand-in for the AWS SDK's callback of an asynchronous request (the SDK is not in this repository).
package com.amazonaws.handlers;

public interface AsyncHandler<REQUEST, RESULT> {
    void onError(Exception exception);

    void onSuccess(REQUEST request, RESULT result);
}
