/*
 * Builds and posts a notification when a scheduled alarm broadcast arrives. onReceive reads the
 * extras packed by LocalNotificationManager and resolves the app-name string and both icon names
 * to resources of this package. It drops the broadcast silently if the id is not positive or any
 * of these is missing or unresolved. Tapping the notification brings the package's launcher
 * activity, found by getMainActivityName, to the front. After posting, it holds a screen wake lock
 * for ten seconds and removes the id from the saved list so later clearing skips it.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * Intersects the package's declared activities with the launcher activities of all installed
     * apps, matching by class name, and returns the first match in query order; returns null when
     * nothing matches.
     */
    private String getMainActivityName(Context context) {
        PackageManager pm = context.getPackageManager();
        ActivityInfo[] list = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            list = packageInfo.activities;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (list.length < 1) return null;

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mainIntent, PackageManager.GET_RESOLVED_FILTER);

        for (int i = 0; i < resolveInfoList.size(); ++i) {
            String resolveInfoName = resolveInfoList.get(i).activityInfo.name;
            for (int j = 0; j < list.length; ++j) {
                String activityName = list[j].name;
                if (resolveInfoName.equals(activityName)) {
                    return activityName;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", 0);
        if (notificationId <= 0) return;

        String messageText = intent.getStringExtra("message");

        String appName = intent.getStringExtra("app_name");
        if (appName == null) return;

        // The app_name extra is a resource name, not display text; getIdentifier returns 0 when no
        // such string exists, and the resolved string becomes both the title and the wake lock
        // tag.
        int stringResourceId = context.getResources().getIdentifier(appName, "string", context.getPackageName());
        if (stringResourceId <= 0) return;
        String tickerText = context.getString(stringResourceId);

        String iconName = intent.getStringExtra("icon");
        if (iconName == null) return;

        int iconResourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (iconResourceId <= 0) return;

        String icStatNotifyName = intent.getStringExtra("ic_stat_notify");
        if (icStatNotifyName == null) return;

        int icStatNotifyResourceId = context.getResources().getIdentifier(icStatNotifyName, "drawable", context.getPackageName());
        if (icStatNotifyResourceId <= 0) return;

        String channelId = intent.getStringExtra("channel_id");

        Intent activityIntent = new Intent();

        // When no launcher activity is found, the intent carries no component.
        String mainActivityName = getMainActivityName(context);
        if (mainActivityName != null) {
            activityIntent.setClassName(context.getPackageName(), mainActivityName);
        }
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one content
        // PendingIntent, which is enough because the activity intent carries no per-notification
        // data.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResourceId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(tickerText);
        builder.setContentText(messageText);
        builder.setSmallIcon(icStatNotifyResourceId);
        builder.setLargeIcon(bitmap);
        builder.setTicker(messageText);
        builder.setAutoCancel(true);
        // DEFAULT_ALL: default sound, vibration and lights.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);

        if (channelId != null) {
            builder.setChannelId(channelId);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, tickerText);
        // The timeout releases the lock after 10000 ms, since no release call is made here;
        // ON_AFTER_RELEASE keeps the screen on a little longer after that.
        wakeLock.acquire(10000);

        // Removing the saved id here keeps clearAllLocalNotifications from cancelling alarms that
        // have already fired.
        LocalNotificationUtils.removeNotification(context, notificationId);
    }
}
