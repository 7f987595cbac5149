/*
 * Gathers device and locale details for game code and opens system screens through the Cocos2d-x
 * activity. Values come from Locale, TimeZone, Build, the display and the default
 * SharedPreferences. getUUID keeps an identifier in those preferences and moves any value found
 * under a second key to "uuid" when it first reads it. The advertising ID is fetched on a
 * background pool thread while the calling thread waits for it. Integer application codes become
 * package names through the nested enum, and both the URL and mail openers go through openUrl,
 * which catches a missing handler activity.
 */
package jp.co.evrinia.libtlcore.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Display;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtils {

    /**
     * Codes for isInstalled(int); an unknown code gives SIZE, whose package name is empty.
     */
    enum Application {
        FACEBOOK    (0),
        SIZE        (1),
        ;

        private final int value;

        Application(final int value) {
            this.value = value;
        }

        /**
         * A linear search over values(): 0 gives FACEBOOK, and any other code gives SIZE.
         */
        public static Application valueOf(final int value) {
            for (Application application : Application.values()) {
                if (application.getValue() == value) {
                    return application;
                }
            }

            return SIZE;
        }

        public String getPackageName() {
            switch (this) {
                case FACEBOOK:
                    return "com.facebook.katana";

                default:
                    return "";
            }
        }

        public int getValue() {
            return value;
        }
    }

    public static String getAdvertisementIdentifier() {
        try {
            // The task runs on AsyncTask's thread pool and get() blocks until it finishes, so the
            // caller receives the ID directly while the client call runs on another thread. A
            // failure inside the task or while waiting returns "".
            AsyncTask <Void, Void, String > task = new AsyncTask <Void, Void, String> () {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        return AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxHelper.getActivity()).getId();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                // Left empty because the result is read through get() and not delivered here.
                @Override
                protected void onPostExecute(String s) {
                }
            };

            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ex.) "JP"
    public static String getCountryCode() {
        // The country is uppercased, so "jp" becomes "JP"; a locale without a country gives "".
        String region = Locale.getDefault().getCountry().toUpperCase();

        if (region == null || region.isEmpty()) {
            region = "";
        }

        return region;
    }

    // ex.) "en"
    public static String getLanguageCode() {
        // Chinese gets a script suffix chosen by country: zh with TW gives "zh-Hant", and zh with
        // any other country, or none, gives "zh-Hans". Other languages are returned unchanged, for
        // example "en".
        String language = Locale.getDefault().getLanguage();

        if (language.equals("zh")) {
            String country = Locale.getDefault().getCountry();

            if (country.equals("TW")) {
                language += "-Hant";
            } else {
                language += "-Hans";
            }
        }

        return language;
    }

    /**
     * Returns the height in pixels of the system bars outside the usable area, measured on the y
     * axis in portrait and the x axis otherwise. For example, a portrait real height of 2340 and a
     * usable height of 2214 give 126.
     */
    public static float getNavigationBarHeight() {

        Display display = Cocos2dxHelper.getActivity().getWindowManager().getDefaultDisplay();

        Point realSize = new Point(0, 0);
        Point usableSize = new Point(0, 0);

        // 物理的なサイズを取得
        display.getRealSize(realSize);

        // 有効なスクリーンサイズを取得
        display.getSize(usableSize);
        int realHeight;
        int usableHeight;
        if (Cocos2dxHelper.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            realHeight = realSize.y;
            usableHeight = usableSize.y;
        } else {
            realHeight = realSize.x;
            usableHeight = usableSize.x;
        }

        return realHeight - usableHeight;
    }

    public static String getUUID() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Cocos2dxHelper.getActivity().getApplicationContext());
        String uuid;

        // A value under the first key checked takes priority. It is copied to "uuid", the first
        // key is removed, and the change is committed at once, so later calls find it under
        // "uuid".
        uuid = pref.getString("braindots_uuid", "");
        if (!uuid.isEmpty()) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("uuid", uuid);
            editor.remove("braindots_uuid");
            editor.commit();
            return uuid;
        }

        SharedPreferences.Editor editor;

        uuid = pref.getString("uuid","");
        if (!uuid.isEmpty()) {
            return uuid;

        } else {
            // A random UUID is made only when neither key has a value, and it is committed so
            // later calls return the same one.
            uuid = UUID.randomUUID().toString();

            editor = pref.edit();
            editor.putString("uuid", uuid);
            editor.commit();
        }

        return uuid;
    }

    public static int getUtcOffsetInMilliseconds() {
        // The raw offset leaves out daylight saving, so UTC+9 gives 32400000.
        return TimeZone.getDefault().getRawOffset();
    }

    public static boolean isInstalled(final int applicationType) {
        // The code goes through the enum, so 0 checks the Facebook app package.
        return isInstalled(Application.valueOf(applicationType).getPackageName());
    }

    public static boolean isPushNotificationEnabled() {
        return NotificationManagerCompat.from(Cocos2dxHelper.getActivity().getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * Opens this app's details page in system settings. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * that screen out of the back stack and the recents list.
     */
    public static void openPhotoLibrarySettings() {
        Intent intent = new Intent();

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * Opens the same details settings page as openPhotoLibrarySettings, using the package name of
     * the application context.
     */
    public static void openPushNotificationSettings() {
        Intent intent = new Intent();

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getApplicationContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * If no app can handle the URI, the ActivityNotFoundException is caught and printed, and
     * nothing opens.
     */
    public static void openUrl(final String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Cocos2dxHelper.getActivity().startActivity(intent);

        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finding the ApplicationInfo is the test for installed; a NameNotFoundException means not
     * installed.
     */
    public static boolean isInstalled(final String packageName) {
        try {
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The release string that users see, not the API level number.
     */
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Parts are joined as "mailto:<address>?subject=<subject>&body=<body>", subject and body
     * percent-encoded.
     */
    public static void openMailer(final String address, final String subject, final String body) {
        // The address is added as given without encoding; only the subject and body go through
        // Uri.encode. A device with no mail handler is handled by openUrl's catch.
        final String uri        = "mailto:" + address;
        final String subjectUri = "?subject=" + Uri.encode(subject);
        final String bodyUri    = "&body=" + Uri.encode(body);
        DeviceUtils.openUrl(uri + subjectUri + bodyUri);
    }
}
