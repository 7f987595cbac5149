/*
 * Answers questions about the running app through the package manager of the current game
 * activity. It builds the store listing URL from the package name, reads the version name and
 * version code, and checks whether one of a fixed set of other apps is installed. The nested
 * TLApplication enum maps integer codes to those apps' package names.
 */
package jp.co.evrinia.libtlcore_old.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * アプリケーション系の各種 Utils クラス。
 */

public class ApplicationUtils {


    /**
     * ストア上のアプリユーザー評価のページに飛ばすための
     * リンクURLを作成して返す
     *
     * @return リンクURL
     */
    public static String getApplicationStoreUrl() {
        StringBuilder sb = new StringBuilder();
        // The package name is appended without encoding, and when the lookup returns null the
        // result ends with the text "null".
        sb.append("https://play.google.com/store/apps/details?id=");
        sb.append(getApplicationPackageName());
        return sb.toString();
    }

    /**
     * パッケージ名を取得
     *
     * @return パッケージ名
     */
    private static String getApplicationPackageName() {
        Activity activity = Cocos2dxHelper.getActivity();
        PackageManager packageManager = activity.getPackageManager();
        // The package name is read from the ActivityInfo of the component the current activity was
        // started as.
        ComponentName componentName = activity.getComponentName();

        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(
                    componentName, PackageManager.GET_META_DATA);
            return activityInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the activity's own component cannot be found.
        return null;
    }

    /**
     * 現在のアプリのバージョンを取得する (表)
     *
     * @return アプリバージョン (ex. 1.2.3)
     */
    public static String getCurrentExternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        // Stays empty when the package lookup throws.
        String versionName = "";
        try {
            versionName = activity.getApplicationContext().getPackageManager()
                    .getPackageInfo(activity.getApplicationContext()
                            .getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NOP
        }
        return versionName;
    }

    /**
     * バージョンを取得する (裏)
     *
     * @return 現在のバージョン (型番) (ex. 1 or 10011)
     */
    public static String getCurrentInternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        // The integer code is returned as decimal text, for example versionCode 10011 gives
        // "10011", and it is "0" when the lookup throws.
        int versionCode = 0;
        try {
            versionCode = activity.getApplicationContext().getPackageManager()
                    .getPackageInfo(activity.getApplicationContext()
                            .getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NOP
        }
        return String.valueOf(versionCode);
    }

    /**
     * 端末に指定アプリがインストールされているかどうかを返す
     *
     * @param applicationCode 指定のアプリ (TLApplication)
     * @return indicator of whether the device has installed a designation application.
     */
    public static boolean isInstalled(int applicationCode) {
        // A package that is not installed makes getApplicationInfo throw NameNotFoundException,
        // which becomes false. Unknown codes map to SIZE and its empty package name.
        try {
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(
                    TLApplication.valueOf(applicationCode).getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Codes 0 to 2 name specific apps, and SIZE (3) marks the count and is also the fallback for
     * any unknown code.
     */
    enum TLApplication {

        /*
         * 指定アプリ enum 定義.
         */
        BRAIN_WARS(0),
        BRAIN_DOTS(1),
        CRAFT_WARRIORS(2),
        SIZE(3);

        /* 指定のコード. */
        private final int code;

        /**
         * コンストラクタ
         *
         * @param code 指定のコード
         */
        private TLApplication(int code) {
            this.code = code;
        }

        /**
         * 対象のコードの enum が存在しない場合、TLApplication.SIZEを返す.
         *
         * @param num 対象のコード
         * @return 対象の列挙体TLApplication
         */
        public static TLApplication valueOf(int num) {
            // Linear scan over values(), so valueOf(1) returns BRAIN_DOTS and valueOf(9) returns
            // SIZE. It is an int overload beside the built-in valueOf(String).
            for (TLApplication application : values()) {
                if (application.getCode() == num) {
                    return application;
                }
            }
            return SIZE;
        }

        /**
         * アプリ毎のパッケージ名を取得する.
         * 該当しない場合は空文字を返す.
         *
         * @return Package名
         */
        public String getPackageName() {
            // SIZE has no case and falls through to "".
            switch (this) {
                case BRAIN_WARS:
                    return "jp.co.evrinia.brainwars";
                case BRAIN_DOTS:
                    return "jp.co.evrinia.braindots";
                case CRAFT_WARRIORS:
                    return "jp.co.evrinia.castle";
            }

            return "";
        }

        /**
         * コードを取得する.
         *
         * @return コード
         */
        public int getCode() {
            return code;
        }
    }

}
