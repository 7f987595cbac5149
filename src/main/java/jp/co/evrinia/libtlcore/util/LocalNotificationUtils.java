/*
 * Schedules one-shot alarms that broadcast a message to LocalNotificationReceiver a given number
 * of seconds later. Each alarm is keyed by a tag computed from its message. Tags go into an
 * in-memory list and into shared preferences, so clearAllLocalNotifications can cancel alarms set
 * before a restart. Setting a message first cancels any alarm that already has its tag.
 */
package jp.co.evrinia.libtlcore.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.evrinia.libtlcore.notification.LocalNotificationReceiver;
import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalNotificationUtils {
    /**
     * Null until the first tag is added and set back to null after a full clear; it can hold the
     * same tag more than once.
     */
    private static List<Integer> tagList;

    public static void setLocalNotification(String message, int interval) {
        int tag = 0;
        // The tag is the sum of the message's unsigned bytes in the default charset, so "ab" gives
        // 97 + 98 = 195 and a non-ASCII message's tag stays positive. Messages with equal sums share
        // a tag and replace each other.
        for (byte b : message.getBytes()) {
            tag += b & 0xFF;
        }
        // Cancelling first means setting the same message again moves its alarm instead of adding
        // a second one.
        clear(tag);
        PendingIntent sender = getPendingIntent(message, tag);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // interval is in seconds, so 3600 schedules the broadcast an hour from now.
        calendar.add(Calendar.SECOND, interval);

        AlarmManager am = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
        // A one-shot RTC_WAKEUP alarm, which wakes the device at the given wall-clock time.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

        if(tagList == null){
            tagList = new ArrayList<>();
        }
        tagList.add(tag);
        // Also kept in the preferences, so clearAllLocalNotifications finds it after a restart.
        getSavedTags().edit().putBoolean(String.valueOf(tag), true).apply();
    }

    public static void clearAllLocalNotifications(){
        // Tags set before the app restarted come back from the preferences.
        for (String saved : getSavedTags().getAll().keySet()) {
            if (tagList == null) {
                tagList = new ArrayList<>();
            }
            tagList.add(Integer.valueOf(saved));
        }
        // The saved tags are wiped before cancelling, and all of them are already copied into
        // tagList.
        getSavedTags().edit().clear().apply();
        if(tagList != null){
            AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
            for (Integer tag : tagList) {
                try {
                    // Alarm cancellation compares intents without their extras, so an intent for
                    // the same receiver with the same request code matches the scheduled one
                    // whatever message it carries.
                    alarmManager.cancel(createPendingIntent(null,tag));
                } catch (Exception e) {
                    // A failed cancel is only printed, so the loop goes on with the remaining
                    // tags.
                    e.printStackTrace();
                }
            }
            tagList = null;
        }
    }

    private static SharedPreferences getSavedTags() {
        return Cocos2dxActivity.getContext().getSharedPreferences("jp.co.evrinia.libtlcore.util.LocalNotificationUtils", Context.MODE_PRIVATE);
    }

    /**
     * The tag is the request code, so different tags give separate alarms. FLAG_UPDATE_CURRENT
     * updates the extras of a matching existing PendingIntent.
     */
    private static PendingIntent getPendingIntent(String message, int tag) {
        Intent intent = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", message);
        intent.putExtra("app_name", ResourceNameHolder.getInstance().getStringAppName());
        intent.putExtra("icon", ResourceNameHolder.getInstance().getDrawableIcon());
        intent.putExtra("ic_stat_notify", ResourceNameHolder.getInstance().getDrawableIcStatNotify());
        return PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), tag, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Used before scheduling; exceptions are printed and not passed on.
     */
    private static void clear(int tag) {
        AlarmManager alarmManager = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(createPendingIntent(null,tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag becomes the request code, and is also the value of the "fireDelay" extra.
     */
    private static PendingIntent createPendingIntent(String message, int tag) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), LocalNotificationReceiver.class);
        intent.putExtra("message", message);
        intent.putExtra("fireDelay", tag);
        return PendingIntent.getBroadcast(Cocos2dxActivity.getContext(), tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
