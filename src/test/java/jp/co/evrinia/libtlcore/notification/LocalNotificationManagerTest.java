/*
 * Exercises local notifications end to end: scheduling stores an id through LocalNotificationUtils
 * and sets an RTC wakeup alarm. Firing the alarm's PendingIntent runs the receiver, which posts
 * the notification and removes the stored id. Each test first starts the app's main activity, then
 * reads the shadowed AlarmManager and NotificationManager.
 */
package jp.co.evrinia.libtlcore.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        // The static manager calls below take no context, so the activity is built and set up
        // before any of them.
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void fireNextAlarm() throws Exception {
        // operation is the PendingIntent the manager registered; send() delivers it as the system
        // would at the alarm time, and idling lets the resulting broadcast reach the receiver.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlarmFiresTheReceiverWhichPostsTheNotification() throws Exception {
        long now = System.currentTimeMillis();
        // The delay is in seconds: 3600 should become a trigger about 3,600,000 ms after now.
        LocalNotificationManager.setLocalNotification("Come back", 3600);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The one-minute tolerance covers the time between reading now here and the manager
        // reading the clock.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 3600 * 1000L) < 60 * 1000L);
        // The id is read before firing, because the receiver removes it; it is also the id the
        // notification is posted under.
        int id = LocalNotificationUtils.loadNotifications(app)[0];
        fireNextAlarm();

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // setLocalNotification passes only the text, so the title "Game" and the
        // local_notification channel are not chosen by this call.
        assertEquals("Game", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("local_notification", posted.getChannelId());
        assertEquals(0, LocalNotificationUtils.loadNotifications(app).length);
    }

    @Test
    public void clearAllCancelsEveryStoredId() {
        LocalNotificationManager.setLocalNotification("one", 60);
        // The channel variant takes a channel id and a channel name before the delay in seconds.
        LocalNotificationManager.setLocalNotificationForChannel("two", "events", "Events", 120);
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Every stored id must have its alarm cancelled, and the stored list must end up empty.
        LocalNotificationManager.clearAllLocalNotifications();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertArrayEquals(new int[0], LocalNotificationUtils.loadNotifications(app));
    }

    @Test
    public void aReceiverIntentWithAMissingNamePostsNothing() throws Exception {
        // The receiver looks the icon up by name; a name with no matching drawable must make it
        // post nothing, and no exception may escape the firing.
        ResourceNameHolder.getInstance().setDrawableIcon("no_such_icon");
        LocalNotificationManager.setLocalNotification("Come back", 60);
        fireNextAlarm();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}
