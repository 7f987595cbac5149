// Stand-in for the Facebook SDK's dialog base: shows the dialog's screen for result and hands that
// result to the callback registered with a callback manager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    protected abstract Intent createIntent(CONTENT content);

    protected abstract RESULT readResult(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, new CallbackManager.ResultReader<RESULT>() {
            @Override
            public RESULT read(Intent data) {
                return readResult(data);
            }
        });
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(createIntent(content), requestCode);
    }
}
