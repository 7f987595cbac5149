/*
 * Schedules and cancels local notifications by setting AlarmManager alarms whose broadcast
 * PendingIntents target a receiver class, which is LocalNotificationReceiver unless a manifest
 * meta-data entry names another loadable class. Each scheduled alarm gets a random id that doubles
 * as the PendingIntent request code and is saved through LocalNotificationUtils, so
 * clearAllLocalNotifications can later rebuild a matching PendingIntent for every saved id and
 * cancel it. Scheduling first makes sure the notification channel exists, then packs the message
 * and the resource names held by ResourceNameHolder into the broadcast extras. Every call relies
 * on the Cocos2dx activity and context being available.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalNotificationManager {
    private static final String LOG_TAG = "TLCORE_NOTIFICATION";
    private static Random randNotificationId = new Random();
    /**
     * Broadcast target for every PendingIntent built here; the static block replaces it once, when
     * the manifest names a class that can be loaded.
     */
    private static Class receiverClass = LocalNotificationReceiver.class;
    private static String customReceiverClassName = null;

    static {
        // Runs on first use of the class. A missing meta-data bundle or key, or any other
        // exception, is swallowed and leaves the default receiver in place; only a class name that
        // cannot be loaded is logged as an error.
        try {
            Context context = Cocos2dxActivity.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            customReceiverClassName = info.metaData.getString("jp.co.evrinia.libtlcore.notification.receiver");
            if (customReceiverClassName != null) {
                receiverClass = Class.forName(customReceiverClassName);
            }
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, String.format("Custom receiver class not found. [%s]", customReceiverClassName));
        } catch (Exception ignored) {
        }
        Log.i(LOG_TAG, String.format("Local notification receiver class defined. [%s]", receiverClass.getName()));
    }

    public static void clearAllLocalNotifications() {
        int[] notifications = LocalNotificationUtils.loadNotifications(Cocos2dxHelper.getActivity());
        AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
        for (int notificationId : notifications) {

            try {
                // Android matches PendingIntents by request code and intent identity, not by
                // extras, so rebuilding with a null message and channel still finds the alarm
                // scheduled under this id; getBroadcast creates one if none exists, and cancelling
                // both the alarm and the PendingIntent covers either case.
                PendingIntent pendingIntent = getPendingIntent(null, notificationId, null);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LocalNotificationUtils.removeAllNotifications(Cocos2dxHelper.getActivity());
    }

    public static void createLocalNotificationChannel(String channel_id, String channel_name) {
        NotificationManager nm = (NotificationManager) Cocos2dxActivity.getContext().getSystemService(Service.NOTIFICATION_SERVICE);

        // An existing channel is left as it is, so a different name passed later does not rename
        // it.
        if (nm.getNotificationChannel(channel_id) != null) return;

        NotificationChannel channel = new NotificationChannel(channel_id, channel_name, nm.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(channel);
    }

    private static PendingIntent getPendingIntent(String message, int notificationId, String channelId) {
        Intent msgIntent = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(), receiverClass);
        msgIntent.putExtra("notification_id", notificationId);
        msgIntent.putExtra("message", message);
        msgIntent.putExtra("app_name", ResourceNameHolder.getInstance().getStringAppName());
        msgIntent.putExtra("icon", ResourceNameHolder.getInstance().getDrawableIcon());
        msgIntent.putExtra("ic_stat_notify", ResourceNameHolder.getInstance().getDrawableIcStatNotify());
        msgIntent.putExtra("channel_id", channelId);

        return PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setLocalNotificationForChannel(String message, String channel_id, String channel_name, int interval) {
        createLocalNotificationChannel(channel_id, channel_name);

        int notificationId = Math.abs(randNotificationId.nextInt());
        PendingIntent pendingIntent = getPendingIntent(message, notificationId, channel_id);

        Calendar calendar = Calendar.getInstance();
        // The interval is in seconds: 60 fires the alarm one minute after this call, waking the
        // device if needed.
        calendar.add(Calendar.SECOND, interval);

        AlarmManager alarmManager = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        LocalNotificationUtils.saveNotification(Cocos2dxHelper.getActivity(), notificationId);
    }

    public static void setLocalNotification(String message, int interval) {
        setLocalNotificationForChannel(message, "local_notification", "Information", interval);
    }
}
