/*
 * Gives game code helpers at the application level through the Cocos2d-x activity: going to the
 * home screen, this app's Play Store link and version strings, and whether another listed app is
 * installed. The nested enum turns integer codes from the caller into package names; an unknown
 * code gives SIZE, whose package name is empty. Package lookups use PackageManager, and a
 * NameNotFoundException becomes a fallback return value instead of being thrown.
 */
package jp.co.evrinia.libtlcore.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ApplicationUtils {
    /**
     * The integer values are the codes passed to isInstalled, and SIZE also serves as the result
     * for unknown codes.
     */
    enum TLApplication {
        BRAIN_WARS  (0),
        BRAIN_DOTS  (1),
        SIZE        (2),
        ;

        private final int value;

        TLApplication(final int value) {
            this.value = value;
        }

        /**
         * Finds the constant by a linear search over values(): 1 gives BRAIN_DOTS and 7 gives
         * SIZE.
         */
        public static TLApplication valueOf(final int value) {
            for (TLApplication application : TLApplication.values()) {
                if (application.getValue() == value) {
                    return application;
                }
            }

            return SIZE;
        }

        public String getPackageName() {
            switch (this) {
                case BRAIN_WARS:
                    return "jp.co.evrinia.brainwars";

                case BRAIN_DOTS:
                    return "jp.co.evrinia.braindots";

                default:
                    return "";
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts the home screen through a launcher intent and does not finish the activity.
     * FLAG_ACTIVITY_NEW_TASK lets the home activity start as its own task.
     */
    public static void exitApplication() {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    private static String getApplicationPackageName() {
        Activity activity = Cocos2dxHelper.getActivity();

        try {
            // Reads the package name from this activity's ActivityInfo; if the lookup fails, the
            // stack trace is printed and null is returned.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getApplicationStoreUrl() {
        // The package name from getApplicationPackageName is appended as the id parameter of the
        // store details URL.
        return "https://play.google.com/store/apps/details?id=" + getApplicationPackageName();
    }

    public static String getCurrentExternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        String version = "";

        try {
            // Reads versionName for this app's own package; if the lookup fails, the "" set above
            // is returned.
            version = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    public static String getCurrentInternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        int version = 0;

        try {
            // versionCode is returned as a decimal string, for example 42 becomes "42"; if the
            // lookup fails, the result is "0".
            version = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return String.valueOf(version);
    }

    public static boolean isInstalled(final int applicationType) {
        try {
            // Finding the ApplicationInfo is the test for installed; a NameNotFoundException means
            // the app is not installed.
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(TLApplication.valueOf(applicationType).getPackageName(), 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;

        }
    }
}
