/*
 * Schedules local notifications through LocalNotificationUtils and fires them by hand. The
 * scheduled alarms are read from the shadow AlarmManager, and the posted notifications from the
 * shadow NotificationManager. Firing an alarm sends its PendingIntent and then drains the main
 * looper, so the notification is posted before it is looked up.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow is read after each call to count the alarms that are still pending.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void theMessageTagReplacesTheAlarmWhichPostsByNameAndClearAllCancels() throws Exception {
        LocalNotificationUtils.setLocalNotification("ab", 60);
        // Setting the same message again replaces its alarm instead of adding a second one, so
        // only one remains.
        LocalNotificationUtils.setLocalNotification("ab", 90);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's PendingIntent is sent by hand, and draining the main looper runs the
        // delivery that posts the notification.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The tag of "ab" is 97 + 98.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(195);
        // The notification posted under that id has the title Game.
        assertEquals("Game", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        LocalNotificationUtils.clearAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aJapaneseMessageIsPostedWhenItsAlarmFires() throws Exception {
        // A Japanese message is scheduled and posted, and the notification text keeps the original
        // characters.
        LocalNotificationUtils.setLocalNotification("ステージをクリアしよう", 60);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("ステージをクリアしよう", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void clearAllCancelsAlarmsSetBeforeTheAppRestarted() {
        LocalNotificationUtils.setLocalNotification("ab", 60);
        // A restarted app process starts with the class's statics unset.
        ReflectionHelpers.setStaticField(LocalNotificationUtils.class, "tagList", null);
        // tagList is now null, yet clearing still cancels the alarm set before, so the clear does
        // not depend on that static alone.
        LocalNotificationUtils.clearAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
