/*
 * Static bridge between a Unity game and the Yodo1Advert layer. initSDK records the activity,
 * installs a listener that forwards to UnityPlayer.UnitySendMessage, and then initializes
 * Yodo1Advert. Afterwards, unitySendMessage routes messages back to Unity through that listener.
 * The activity and listener are shared static state, so a later onCreate or initSDK replaces them
 * for every caller.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.util.common.Logger;

public class UnityYodo1SDK
{
    /**
     * Static, so it keeps the last activity passed in until another call replaces it.
     */
    private static Activity activity = null;
    private static UnityYodo1MessageListener listener = null;

    public static void initSDK(Activity newActivity, String appKey)
    {
        Logger.info("Yodo1SDK, Unity call Android ---  UnityYodo1SDK initSDK  ");
        activity = newActivity;
        // Installed before Yodo1Advert.initSDK runs, so any message sent back during that init
        // already has a route to Unity.
        onCreate(activity, new UnityYodo1MessageListener()
        {
            @Override
            public void unitySendMessage(String functionName, String callName, String sendMsg)
            {
                // Passes the game object name, method name and message through unchanged.
                UnityPlayer.UnitySendMessage(functionName, callName, sendMsg);
            }
        });
        Yodo1Advert.initSDK(newActivity, appKey);
    }

    public static void setLogEnable(boolean enable)
    {
        if (enable)
        {
            Yodo1Advert.setOnLog(true);
        } else
        {
            Yodo1Advert.setOnLog(false);
        }
    }

    public static void setLoadAdForMobile(boolean enable)
    {
        if (enable)
        {
            Yodo1Advert.setLoadAdForMobile(true);
        } else
        {
            Yodo1Advert.setLoadAdForMobile(false);
        }
    }


    public static void onCreate(Activity newActivity, UnityYodo1MessageListener newListener)
    {
        activity = newActivity;
        listener = newListener;
    }

    public static void onDestroy()
    {
    }

    public static void onResume()
    {

    }

    public static void onRestart()
    {

    }

    public static void onPause()
    {

    }
    public static Activity getActivity()
    {
        return activity;
    }

    public static void onStart()
    {
    }

    public static void onStop()
    {

    }

    public static void unitySendMessage(String functionName, String callName, String sendMsg)
    {
        Logger.info("Yodo1SDK, Android call Unity --- callname ：  " + callName + "   sendMsg:  " + sendMsg);
        // Before initSDK or onCreate has set a listener, messages are logged and then dropped.
        if (listener != null)
        {
            listener.unitySendMessage(functionName,callName,sendMsg);
        }
    }

}
