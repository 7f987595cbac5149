/*
 * Schedules one-shot broadcast alarms that deliver a message to LocalNotificationReceiver, and
 * cancels them one at a time or all together. Each alarm's request code is derived from the
 * message bytes, so scheduling the same message again first cancels and then replaces its alarm.
 * Ids are tracked both in the static list and as keys in a private preferences file. That lets
 * clearAllLocalNotifications reach alarms set before the process restarted.
 */
package jp.co.evrinia.libtlcore_old.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.evrinia.libtlcore_old.notification.LocalNotificationReceiver;
import jp.co.evrinia.libtlcore_old.resource.ResourceIdHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalNotificationUtils {

    /**
     * Ids of alarms set since the last clearAllLocalNotifications, possibly with duplicates. It is
     * null until the first setLocalNotification; the ids are also kept in the preferences.
     */
    private static List<Integer> tagList;


    /**
     * クリア
     *
     * @param tag タグ
     */
    private static void clear(int tag) {

        // AlarmManager.cancel matches on request code and intent identity and ignores extras, so
        // the extras here need not match those used when scheduling.
        AlarmManager alarmManager = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Cocos2dxHelper.getActivity().ALARM_SERVICE);

        PendingIntent pendingIntent;
        try {
            pendingIntent = createPendingIntent(null, tag);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * すべてのローカル通知をクリアする
     */
    public static void clearAllLocalNotifications() {

        // Ids set before the app restarted come back from the preferences.
        for (String saved : getSavedTags().getAll().keySet()) {
            // The list is created lazily, so after a restart the saved ids still have somewhere to
            // go.
            if (tagList == null) {
                tagList = new ArrayList<>();
            }
            tagList.add(Integer.valueOf(saved));
        }
        getSavedTags().edit().clear().apply();

        if (tagList == null) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Cocos2dxActivity.getContext().ALARM_SERVICE);

        PendingIntent pendingIntent;
        // An id held both in memory and in the preferences appears twice and is simply cancelled
        // twice.
        for (Integer requestCode : tagList) {
            try {
                pendingIntent = createPendingIntent(null, requestCode);
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resetting to null makes the next setLocalNotification start a new list.
        tagList = null;
    }

    private static SharedPreferences getSavedTags() {
        return Cocos2dxActivity.getContext().getSharedPreferences("jp.co.evrinia.libtlcore_old.util.LocalNotificationUtils", Context.MODE_PRIVATE);
    }

    /**
     * ペンディングインテント作成
     *
     * @param message        メッセージ
     * @param notificationId 通知ID
     * @return ペンディングインテント
     */
    private static PendingIntent createPendingIntent(String message, int notificationId) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), LocalNotificationReceiver.class);
        intent.putExtra("message", message);
        intent.putExtra("fireDelay", notificationId);

        return PendingIntent.getBroadcast(
                Cocos2dxActivity.getContext(),
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }


    /**
     * ペンディングインテント取得
     *
     * @param message        メッセージ
     * @param notificationId 通知ID
     * @return ペンディングインテント
     */
    private static PendingIntent getPendingIntent(String message, int notificationId) {
        Context context = Cocos2dxHelper.getActivity().getApplicationContext();
        Intent intent = new Intent(context, LocalNotificationReceiver.class);

        // The receiver gets the id, the message, the app name and the icon resource ids from
        // ResourceIdHolder as extras.
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("message", message);
        intent.putExtra("app_name", ResourceIdHolder.getInstance().getStringAppName());
        intent.putExtra("icon", ResourceIdHolder.getInstance().getDrawableIcon());
        intent.putExtra("ic_stat_notify", ResourceIdHolder.getInstance().getDrawableIcStatNotify());

        return PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * ローカル通知をセットする
     *
     * @param message       メッセージ
     * @param delayInSecond 通知までの秒数
     */
    public static void setLocalNotification(String message, int delayInSecond) {
        // IDを作成
        byte[] messageBytes = message.getBytes();
        // The id is the sum of the message's signed bytes in the default charset, so "AB" gives 65
        // + 66 = 131. Different messages with equal byte sums share an id, and scheduling one
        // cancels the other.
        int id = 0;
        for (byte aMessageByte : messageBytes) {
            id += aMessageByte;
        }

        // クリア
        clear(id);

        // ペンディングインテント取得
        PendingIntent pendingIntent = getPendingIntent(message, id);

        // 現在時刻を取得
        Calendar calendar = Calendar.getInstance();
        // The trigger time is the wall-clock time now plus delayInSecond seconds.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delayInSecond);

        // アラームの設定
        AlarmManager alarmManager = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Cocos2dxHelper.getActivity().ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time to deliver the broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        // The same id can be added more than once when a message is rescheduled.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }

        // タグ保持
        tagList.add(id);
        // Also kept in the preferences, so clearAllLocalNotifications finds it after a restart.
        getSavedTags().edit().putBoolean(String.valueOf(id), true).apply();
    }
}
