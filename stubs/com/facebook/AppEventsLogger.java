// Stand-in for the Facebook SDK's app events logger (the SDK is not here): notes app activation and
// deactivation in the log instead of sending them.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activated " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivated " + context.getPackageName());
    }
}
