/*
 * Checks under Robolectric how a push broadcast travels through the receiver into GcmIntentService
 * and what that service then does. The push helper sends the broadcast with the receive action and
 * drains the main looper so the receiver runs. It then takes the started service intent and
 * handles it on a built instance, so each test calls push first and then inspects the notification
 * manager or the next started service. On an unlocked device a push with a message posts a
 * notification. With the keyguard locked, the dialog service is started instead, and the test runs
 * it on until the dialog activity is launched.
 */
package jp.co.evrinia.braindots.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import jp.co.evrinia.braindots.R;
import jp.co.evrinia.libtlcore.notification.dialog.AlertDialogActivity;
import jp.co.evrinia.libtlcore_old.notification.dialog.AlertDialogiaIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    /** Delivers the push broadcast and runs the service that the receiver starts. */
    private void push(Intent broadcast) {
        app.sendBroadcast(broadcast.setAction("com.google.android.c2dm.intent.RECEIVE"));
        // The receiver runs only once the main looper is idled; before that no service has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on the created service, so the intent is handled on
        // the test thread before push returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushPostsTheNotificationAndNoDialogOnAnUnlockedDevice() {
        push(new Intent().putExtra("message", "New stages"));

        // The notification is looked up by the id R.string.app_name, so the service has to post it
        // under that id.
        Notification posted = shadowOf(notifications()).getNotification(R.string.app_name);
        assertEquals("Game", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New stages", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Nothing else was started, so on an unlocked keyguard the dialog path is not taken.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void aPushWithoutAMessageDoesNothing() {
        push(new Intent());
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void onALockedDeviceThePushOpensTheDialogActivity() {
        // Locking the keyguard through its shadow is what switches the service onto the dialog
        // path.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        push(new Intent().putExtra("message", "New stages"));

        Intent dialogService = shadowApp.getNextStartedService();
        assertEquals(AlertDialogiaIntentService.class.getName(), dialogService.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1; the loop below then idles every known looper
        // and the main one again, so work the dialog service hands to other threads and back to
        // the main thread has run before the started activity is checked.
        Robolectric.buildService(AlertDialogiaIntentService.class, dialogService).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent dialog = shadowApp.getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog gets the same title the notification shows in the unlocked case, and the push
        // message unchanged.
        assertEquals("Game", dialog.getStringExtra("title"));
        assertEquals("New stages", dialog.getStringExtra("message"));
    }
}
