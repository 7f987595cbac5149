package com.drateno.util.common;

import android.util.Log;

/**
 * Log output of the ad SDK.
 */
public class Logger
{
    private static final String TAG = "Advert";

    public static void debug(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void info(String msg)
    {
        Log.i(TAG, msg);
    }
}
