/*
 * Checks that GooglePlayGameServicesUtils connects when PlayGamesLocalStore already holds a
 * signed-in player. Signing out then reports success once to the native disconnect callback. The
 * main looper is drained after each call so that posted work finishes before the asserts.
 */
package jp.co.evrinia.libtlcore_old.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.PlayGamesLocalStore;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesUtilsTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The store and the shadow's list are both static, so they are reset before each test.
        PlayGamesLocalStore.reset();
        ShadowGooglePlayGameServicesUtils.disconnects.clear();
    }

    @Test
    public void signingOutWhileSignedInIsReported() {
        // The player is signed in on the store first, so signIn finds a signed-in player.
        PlayGamesLocalStore.signIn("p1", "Player One");
        GooglePlayGameServicesUtils.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GooglePlayGameServicesUtils.isConnected());

        GooglePlayGameServicesUtils.signOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GooglePlayGameServicesUtils.isConnected());
        // One disconnect callback carrying true means sign-out was reported once, as a success.
        assertEquals(List.of(true), ShadowGooglePlayGameServicesUtils.disconnects);
    }
}
