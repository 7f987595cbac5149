package com.drateno.advert.unity;

/**
 * Hands the SDK's messages on to a Unity game object.
 */
public interface UnityYodo1MessageListener
{
    void unitySendMessage(String functionName, String callName, String sendMsg);
}
