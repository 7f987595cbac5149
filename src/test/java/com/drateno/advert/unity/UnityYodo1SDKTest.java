/*
 * Checks that UnityYodo1SDK drops Unity messages until initSDK has run. After that call, it checks
 * that the app key and the activity are stored and that a message reaches UnityPlayer unchanged.
 */
package com.drateno.advert.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.advert.open.Yodo1Advert;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1SDKTest {
    @Test
    public void messagesReachUnityOnlyAfterInitSDK() {
        // Calling onCreate with nulls alone must not enable sending. The recorded list is cleared
        // so that only this test's messages are counted.
        UnityYodo1SDK.onCreate(null, null);
        UnityPlayer.sentMessages.clear();
        UnityYodo1SDK.unitySendMessage("Yodo1Ads", "onVideoClosed", "1");
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1SDK.initSDK(activity, "app-key");
        UnityYodo1SDK.unitySendMessage("Yodo1Ads", "onVideoClosed", "1");

        assertEquals("app-key", Yodo1Advert.getAppKey());
        assertEquals(activity, UnityYodo1SDK.getActivity());
        // Exactly one message must be recorded, with the three arguments in their given order.
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertArrayEquals(new String[] {"Yodo1Ads", "onVideoClosed", "1"}, UnityPlayer.sentMessages.get(0));
    }
}
