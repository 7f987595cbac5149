// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback that was
// registered for its request code. The screen's result data carries an "error" text on failure; a
// result other than RESULT_OK without it is a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Reads a successful screen result; throws FacebookException if the data lacks what it needs. */
    public interface ResultReader<RESULT> {
        RESULT read(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();

    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback,
            final ResultReader<RESULT> reader) {
        handlers.put(requestCode, new Handler() {
            @Override
            public void handle(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else {
                    RESULT result;
                    try {
                        result = reader.read(data);
                    } catch (FacebookException e) {
                        callback.onError(e);
                        return;
                    }
                    callback.onSuccess(result);
                }
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.handle(resultCode, data);
        return true;
    }
}
