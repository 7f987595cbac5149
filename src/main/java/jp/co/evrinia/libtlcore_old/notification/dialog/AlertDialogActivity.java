/*
 * Shows a dialog fragment whose title and message come from the launching intent's extras. Before
 * that it reads an optional icon resource id from the application's meta-data and works out which
 * of this package's activities is the launcher entry. The package name, the launcher activity
 * class name and the icon are passed to AlertDialogFragment together with the text.
 */
package jp.co.evrinia.libtlcore_old.notification.dialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.co.evrinia.libtlcore.notification.dialog.AlertDialogFragment;

public class AlertDialogActivity extends FragmentActivity {

    /**
     * メインActivityのクラス名を取得する
     *
     * @return メインActivityのパス名
     */
    private String getMainActivityName() {

        // Compares the package's declared activities with those the launcher query resolves, and
        // returns the first launcher activity declared by this package, or null when none match.
        PackageManager manager = getPackageManager();

        // パッケージに紐づいたActivityのリストを取り出す
        ActivityInfo[] activities = null;

        try {
            activities = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (activities.length < 1) return null;

        // ランチャーからActivityリストを取り出す
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // queryIntentActivities resolves across all installed packages, so the nested loop below
        // keeps only names this package also declares, taken in the order the query returns them.
        List<ResolveInfo> infoList = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        // どのActivityが最初に起動するActivityなのか取り出す
        for (int i = 0; i < infoList.size(); i++) {
            String launcherActivityName = infoList.get(i).activityInfo.name;
            for (int j = 0; j < activities.length; j++) {
                String activityName = activities[j].name;
                if (launcherActivityName.equals(activityName)) return activityName;
            }
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int icon = 0;

        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // getInt returns 0 when the key is missing, and icon also stays 0 without meta-data or
            // if the lookup fails.
            if (info.metaData != null) {
                icon = info.metaData.getInt("alert.dialog.icon");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logs the message and each stack frame under the class's simple name, and the dialog
            // is still shown with icon 0.
            Log.e(AlertDialogActivity.class.getSimpleName(), e.getMessage());
            for (StackTraceElement ste : e.getStackTrace()) {
                Log.e(AlertDialogActivity.class.getSimpleName(), "  " + ste.toString());
            }
        }

        // getMainActivityName runs on every creation, and the fragment receives null for it when
        // no launcher activity of this package is found.
        AlertDialogFragment fragment = new AlertDialogFragment(
                getIntent().getStringExtra(AlertDialogConstants.EXTRA_NAME_TITLE),
                getIntent().getStringExtra(AlertDialogConstants.EXTRA_NAME_MESSAGE),
                getPackageName(),
                getMainActivityName(), icon
        );

        fragment.show(getSupportFragmentManager(), "alert_dialog");
    }
}
