// Stand-in for the Unity engine's player (the Unity host is not here): records each message that the
// Java side sends to a Unity game object, in the order sent.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
