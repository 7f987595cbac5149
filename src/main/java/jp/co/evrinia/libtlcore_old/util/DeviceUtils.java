/*
 * Static helpers that read device and locale facts, open URLs and mail through ACTION_VIEW intents
 * on the current game activity, and finish that activity. They also hand out a random identifier
 * that is generated once and then kept in the default shared preferences.
 */
package jp.co.evrinia.libtlcore_old.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtils {

    /**
     * デバイストークンを取得
     *
     * @return デバイストークン
     */
    public static String getDeviceToken() {
        // Always returns the empty string.
        return "";
    }

    /**
     * 端末の国コードを取得する
     *
     * @return 国コード
     */
    public static String getCountryCode() {
        // 国コード
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        // The country is empty for a language-only locale, so "" is returned; otherwise the code
        // is uppercased, for example "JP".
        if (countryCode == null || countryCode.isEmpty()) {
            return "";
        }
        return countryCode;
    }

    /**
     * 端末の言語コードを取得する
     *
     * @return 言語コード
     */
    public static String getLanguageCode() {
        // 言語コード
        String language = Locale.getDefault().getLanguage();
        // Chinese is split by script: country TW gives "zh-Hant" and any other country, such as
        // CN, gives "zh-Hans". Other languages return the bare code, for example "ja".
        if (language.equals("zh")) {
            if (Locale.getDefault().getCountry().equals("TW")) {
                language += "-Hant"; // 繁体中国語
            } else {
                language += "-Hans"; // 簡体中国語
            }
        }
        return language;
    }

    /**
     * アプリを終了する
     */
    public static void exitApplication() {
        // Finishes only the current activity; nothing here ends the process.
        Cocos2dxHelper.getActivity().finish();
    }

    /**
     * URL を Browser で開く
     *
     * @param url URL
     */
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * mail 関連
     */
    public static void openMailer(String sendTo, String subject, String body) {

        // Mail intent作成
        String uriText = "mailto:" + sendTo + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
        // The parts are joined as mailto:sendTo?subject=subject&body=body, subject and body
        // percent-encoded, and opened like any other URL.
        openUrl(uriText);
    }

    /**
     * Get端末製造企業 名
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get端末Model 名
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Getデバイス OS version
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * UUID を提供するメソッド
     */
    public static String getUUID() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Cocos2dxHelper.getActivity().getApplicationContext());

        // An empty stored value counts as absent, so a fresh UUID is generated and saved.
        String id = prefs.getString("braindots_uuid", "");

        if (!id.isEmpty()) {
            // 保存されたIDが存在する場合には、それをそのまま使う
            return id;
        }

        UUID uuidTmp = UUID.randomUUID();
        id = uuidTmp.toString();

        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.putString("braindots_uuid", id);
        // commit writes synchronously, so the id is stored before it is returned and later calls
        // read the same value.
        editor.commit();

        return id;
    }


    /**
     * UTC時間に対する端末設定のオフセット時間(ms)を取得
     *
     * @return 端末設定のオフセット差分時間(ms)
     */
    public static int getUtcOffsetInMilliseconds() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving time, so UTC+9 gives 32400000 ms.
        return tz.getRawOffset();
    }

}
