/*
 * Turns each received broadcast into a local notification whose title and icons come from resource
 * ids and whose text and id come from intent extras. Tapping the notification brings forward the
 * launcher activity that getMainActivityName finds among the app's declared activities. Each
 * broadcast also turns the screen on for up to ten seconds. When canDisplayDialog returns true, it
 * also opens AlertDialogActivity with the same title and message.
 */
package jp.co.evrinia.libtlcore_old.notification;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.evrinia.libtlcore_old.notification.dialog.AlertDialogActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * 表示可能判定
     *
     * @param context コンテキスト
     * @return true:表示可能 false:表示は不可
     */
    private boolean canDisplayDialog( Context context ) {
        // 起動ランチャー取得
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        // Returns true if any check holds: the default home app's process is in the foreground,
        // the screen is off, the keyguard is showing, or the device is locked. A check whose
        // method is missing on the device is skipped. HOME-category activities are the installed
        // home screens.
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> launchers = pm.queryIntentActivities(launcherIntent, 0);
        String launcherName = "";

        // With one home app, its package is used. With several, the first whose package has a
        // preferred activity registered is used, which is the user's default. If none has one, the
        // name stays unset.
        if (launchers.size() == 1) {
            launcherName = launchers.get(0).activityInfo.packageName;
        } else if (2 <= launchers.size()) {
            List<ComponentName> preferredActivityList;
            for (ResolveInfo launcher : launchers) {
                List<IntentFilter> intentList = new ArrayList<>();
                preferredActivityList = new ArrayList<>();
                // getPreferredActivities fills the list with that package's preferred components.
                // Both lists are recreated for each package so results don't carry over.
                pm.getPreferredActivities(intentList, preferredActivityList, launcher.activityInfo.packageName);
                if (0 < preferredActivityList.size()) {
                    launcherName = preferredActivityList.get(0).getPackageName();
                    break;
                }
            }
        }

        // ランチャーがフォアグラウンドにいるかチェック
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processRunning: activityManager.getRunningAppProcesses()) {
            if (processRunning.processName.equals(launcherName)) {
                if (processRunning.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        // スクリーン状態チェック
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        try {
            // isInteractiveが無い端末ではNoSuchMethodErrorでハンドリング
            if (false == powerManager.isInteractive()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
        }

        // 旧APIでのスクリーン状態チェック
        try {
            // isScreenOn is the older form of the same screen-off test and is checked as well, so
            // devices without isInteractive are still covered.
            if (false == powerManager.isScreenOn()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
        }

        // ロック画面状態チェック
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        try {
            if (keyguardManager.isKeyguardLocked()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
        }

        // 端末のロック状態チェック
        try {
            if (keyguardManager.isDeviceLocked()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
        }

        // Reached only when the home screen is not in front, the screen is on and neither lock
        // check passed.
        return false;
    }

    /**
     * メインアクティビティの取得
     *
     * @param context コンテキスト
     * @return メインアクティビティ 見つからない場合はnullが返ります
     */
    private String getMainActivityName(Context context) {
        // The launcher query returns launcher-category activities of every installed app. They are
        // matched by class name against this package's declared activities, and the first match is
        // returned, so another app's entry listed earlier is skipped.
        PackageManager packageManager = context.getPackageManager();

        // マニフェストからアクティビティリストを取得
        PackageInfo packageInfo = null;
        ActivityInfo[] activityInfoList = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            activityInfoList = packageInfo.activities;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // マニフェストにアクティビティが無い場合は何もしない
        if(activityInfoList.length < 1){
            return null;
        }

        // ランチャーからインテントを借りてランチャーのアクティビティを取得
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);

        // ランチャーのアクティビティが見つかるまで繰り返し
        for (int i = 0; i <list.size(); i++){
            String className = list.get(i).activityInfo.name;

            // マニフェストのアクティビティとクラス名の一致でメインアクティビティ取得
            for(int j = 0; j < activityInfoList.length; j++) {
                if (className.equals(activityInfoList[j].name)) {
                    return activityInfoList[j].name;
                }
            }
        }
        return null;
    }

    /**
     * Reads notification_id, message, and the app_name, icon and ic_stat_notify resource ids. Each
     * int extra defaults to 0 when missing, so the sender must supply a valid app_name string id
     * for getString to resolve.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // リソース取得
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        int contentTitle = intent.getIntExtra("app_name", 0);
        int largeIcon = intent.getIntExtra("icon", 0);
        int smallIcon = intent.getIntExtra("ic_stat_notify", 0);

        // アプリ起動インテント生成
        Intent intentMain = new Intent();
        String mainActivityName = getMainActivityName(context);
        if (mainActivityName != null) {
            intentMain.setClassName(context.getPackageName(), mainActivityName);
        }
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of starting
        // another on top.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, updated in place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intentMain,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String messageTitle = context.getString(contentTitle);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), largeIcon);

        // 通知
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(messageTitle);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setLargeIcon(largeIconBitmap);
        notificationBuilder.setTicker(message);
        // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL enables the
        // default sound, vibration and lights.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults( NotificationCompat.DEFAULT_ALL );
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        notificationManager.notify(notificationId, notificationBuilder.build());

        // スクリーンのスリープ状態をリセットしている
        PowerManager powerManager =
                (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // These flags turn the screen on at full brightness, and ON_AFTER_RELEASE keeps it lit for
        // a while after the lock ends. The notification title serves as the lock's tag.
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock powerManagerWakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE
                , messageTitle
        );
        // The timeout releases the lock itself, and nothing here releases it earlier.
        powerManagerWakeLock.acquire(10 * 1000 /*10 second*/);

        // ダイアログが表示可能ならダイアログ表示
        if (canDisplayDialog(context)) {
            // The dialog gets the resolved title string and the message text as extras.
            final Intent intentDialog = new Intent(context, AlertDialogActivity.class);
            intentDialog.putExtra("title", messageTitle);
            intentDialog.putExtra("message", message);
            PendingIntent pendingIntentDialog = PendingIntent.getActivity(context, 0, intentDialog,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                // send launches the dialog activity through the PendingIntent, and a cancelled
                // intent is only logged.
                pendingIntentDialog.send();
            } catch (final PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
