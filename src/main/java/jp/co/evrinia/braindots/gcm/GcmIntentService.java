/*
 * Handles each incoming push intent on the IntentService worker thread. A non-null "message" extra
 * is first posted as a status-bar notification that opens AppActivity. It is then handed to
 * AlertDialogiaIntentService, with the app name as title, when canDialogDisplay allows.
 * canDialogDisplay works out the home app's package and approves the dialog when that app's
 * process is in the foreground, or when the screen is off or the device is locked. Posting the
 * notification also wakes the screen for a short time through a timed wake lock.
 */
package jp.co.evrinia.braindots.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.evrinia.braindots.R;
import jp.co.evrinia.libtlcore_old.notification.dialog.AlertDialogiaIntentService;

import org.cocos2dx.cpp.AppActivity;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * Returns true in five cases, checked in order: the home app's process has foreground
     * importance, the device is not interactive, the screen is off, the keyguard is showing, or
     * the device is locked. Otherwise it returns false, for example when some other app is in
     * front on an unlocked, lit screen.
     */
    private boolean canDialogDisplay() {
        // ホームアプリのパッケージ名を取得
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> homeInfo = pm.queryIntentActivities(homeIntent, 0);
        String homePackageName = "";
        // With exactly one home activity its package is used directly; with none, the name stays
        // empty.
        if (homeInfo.size() == 1) {
            homePackageName = homeInfo.get(0).activityInfo.packageName;
        } else if (2 <= homeInfo.size()) {
            // With several launchers, the first one whose package has a preferred-activity entry,
            // which is the one chosen as default, supplies the name.
            for (ResolveInfo item: homeInfo) {
                ArrayList<IntentFilter> intentList = new ArrayList<IntentFilter>();
                List<ComponentName> activities = new ArrayList<ComponentName>();
                pm.getPreferredActivities(intentList, activities, item.activityInfo.packageName);
                if (0 < activities.size()) {
                    homePackageName = activities.get(0).getPackageName();
                    break;
                }
            }
        }
        // ホームアプリのパッケージ名と、アクティビティから取得したパッケージ名が同じものか判定
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos){
            if (procInfo.processName.equals(homePackageName)) {
                // ホームアプリがフォアグラウンドなら表示する
                if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        // スクリーンロック中
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Each lock check catches NoSuchMethodError, so a platform lacking that method moves on to
        // the next check instead of stopping the service.
        try {
            if (!powerManager.isInteractive()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
            // 何もしない
        }
        try {
            if (!powerManager.isScreenOn()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
            // 何もしない
        }
        KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        try {
            if (km.isKeyguardLocked()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
            // 何もしない
        }
        try {
            if (km.isDeviceLocked()) {
                return true;
            }
        } catch (NoSuchMethodError e) {
            // 何もしない
        }
        return false;
    }



    /**
     * ダイアログを表示する。
     */
    private void sendDialog(String message) {
        // onHandleIntent has already posted the notification, so declining here only suppresses
        // the dialog.
        if (!canDialogDisplay()) return;
        Intent intent = new Intent(this, AlertDialogiaIntentService.class);
        intent.putExtra("title", getApplicationContext().getString(R.string.app_name));
        intent.putExtra("message", message);
        startService(intent);
    }

    /**
     * 通知を表示する。
     */
    private void sendNotification(String message) {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification launches AppActivity; request code 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, AppActivity.class), 0);

        NotificationCompat.Builder nBuilder;

        nBuilder = new NotificationCompat.Builder(this);
        nBuilder.setTicker(message);
        nBuilder.setSmallIcon(R.drawable.ic_stat_notify);
        nBuilder.setContentTitle(getString(R.string.app_name));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        nBuilder.setStyle(bigTextStyle);
        nBuilder.setContentText(message);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        nBuilder.setContentIntent(contentIntent);
        nBuilder.setAutoCancel(true);
        nBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND
                | NotificationCompat.DEFAULT_VIBRATE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for the new
        // notification, and ON_AFTER_RELEASE keeps it lit briefly after the lock ends.
        PowerManager.WakeLock windowOn = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "braindots");
        // The timeout releases the lock by itself after 10000 ms, which is why no release call
        // follows.
        windowOn.acquire(10000);

        // Because the ID is fixed, each new push replaces the previous notification instead of
        // adding another.
        mNotificationManager.notify(R.string.app_name, nBuilder.build());
    }


    public GcmIntentService() {
        // IntentService uses this name for its worker thread.
        super(GcmIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The push carries its text in the "message" extra; without one there is nothing to show.
        String message = intent.getStringExtra("message");
        if (message == null) return;
        sendNotification(message);
        sendDialog(message);
    }
}
