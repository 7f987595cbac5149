/*
 * Shows an AlertDialogFragment built from the title and message extras of the launching intent, an
 * icon resource id read from the application's meta-data, and the name of the package's launcher
 * activity. getMainActivityName finds that launcher by matching the package's declared activities
 * against those answering a MAIN/LAUNCHER intent.
 */
package jp.co.evrinia.libtlcore.notification.dialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import java.util.List;

public class AlertDialogActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ダイアログを表示
        int iconId = 0;
        try {
            // GET_META_DATA is needed for metaData to be filled; iconId stays 0 if there is no
            // meta-data block, if the key is absent, or if the lookup fails.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                iconId = appInfo.metaData.getInt("alert.dialog.icon");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AlertDialogActivity.class.getSimpleName(), e.getMessage());
            for (StackTraceElement stackTrace : e.getStackTrace()) {
                Log.e(AlertDialogActivity.class.getSimpleName(), "  " + stackTrace.toString());
            }
        }
        // Either extra may be null if the launching intent lacked it; both go to the fragment
        // unchanged.
        AlertDialogFragment dialog = new AlertDialogFragment(
                getIntent().getStringExtra(AlertDialogConstants.EXTRA_NAME_TITLE),
                getIntent().getStringExtra(AlertDialogConstants.EXTRA_NAME_MESSAGE),
                getPackageName(), getMainActivityName(), iconId);
        dialog.show(getSupportFragmentManager(), "alert_dialog");
    }


    /**
     * Returns the first launcher activity, in queryIntentActivities order, whose class name
     * matches an activity declared in this package, or null when no name matches or no activity is
     * declared.
     */
    private String getMainActivityName(){

        ActivityInfo[] entryClasses = null;

        PackageManager pm = getPackageManager();
        try {
            // GET_ACTIVITIES is required for pInfo.activities to list the declared activities.
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            entryClasses = pInfo.activities;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(entryClasses.length >= 1){

            //ランチャーから起動されるメインのエントリークラスを探すIntentを作成
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            //上記で作成したIntentからエントリークラスを取得
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);


            //マニフェストから取得したエントリークラスに対し、取得したメインエントリークラスが一致するかをチェック
            for(int i=0; i< resolveInfos.size(); i++)
            {
                //メインエントリークラス名
                String entryClassStr = resolveInfos.get(i).activityInfo.name;

                //エントリークラス
                for(int cnt=0;cnt<entryClasses.length;cnt++)
                {
                    ActivityInfo targetEntry = entryClasses[cnt];
                    // Only full class names are compared, so any launcher entry with the same name
                    // as a declared activity counts as a match.
                    String osEntryClassStr  = targetEntry.name;

                    //メインのエントリークラスが一致すれば処理終了
                    if( entryClassStr.equals( osEntryClassStr ) ){
                        return osEntryClassStr;
                    }
                }
            }
            return null;
        }

        return null;
    }
}
