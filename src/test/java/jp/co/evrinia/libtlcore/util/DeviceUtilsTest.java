/*
 * Checks DeviceUtils against an AppActivity that is set up before each test. The tests cover
 * locale, time zone, display, installed packages, notification state, the stored UUID and the
 * intents DeviceUtils starts. Robolectric shadows supply the device state and record each started
 * intent. The default locale and time zone are changed globally, so they are restored after each
 * test.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.Display;

import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * These defaults are captured when the test object is built, so restore can put them back.
     * Without that, later tests in the same JVM would still see the Japan, Taiwan or China locale
     * and the Tokyo zone.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void answersFromTheDeviceAndOpensScreens() {
        String id = DeviceUtils.getAdvertisementIdentifier();
        assertFalse(id.isEmpty());

        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", DeviceUtils.getCountryCode());
        assertEquals("ja", DeviceUtils.getLanguageCode());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Asia/Tokyo is UTC+9, so the offset is 9 × 3600 × 1000 = 32400000 ms.
        assertEquals(32400000, DeviceUtils.getUtcOffsetInMilliseconds());
        Display display = activity.getWindowManager().getDefaultDisplay();
        shadowOf(display).setHeight(2214);
        shadowOf(display).setRealHeight(2340);
        // The expected 126 is 2340 − 2214, the real display height minus the usable height.
        assertEquals(126f, DeviceUtils.getNavigationBarHeight(), 0f);

        // Index 0 follows com.facebook.katana: false before the package is installed in the shadow
        // package manager and true after. The String overload checks that name directly, and index
        // 1 stays false.
        assertFalse(DeviceUtils.isInstalled(0));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertTrue(DeviceUtils.isInstalled(0));
        assertTrue(DeviceUtils.isInstalled("com.facebook.katana"));
        assertFalse(DeviceUtils.isInstalled(1));

        // Notifications count as enabled until the shadow NotificationManager is told they are
        // off.
        assertTrue(DeviceUtils.isPushNotificationEnabled());
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(DeviceUtils.isPushNotificationEnabled());

        ShadowActivity shadow = shadowOf(activity);
        DeviceUtils.openPushNotificationSettings();
        DeviceUtils.openPhotoLibrarySettings();
        // Both settings screens open the app-details page for this package. The two started
        // intents are read back in the order they were started.
        for (int i = 0; i < 2; i++) {
            Intent settings = shadow.getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:jp.co.evrinia.braindots", settings.getDataString());
        }
        DeviceUtils.openMailer("a@example.com", "Hi", "Text");
        // The address, subject and body go into one mailto URI. The sample values need no
        // escaping, so they appear unchanged.
        assertEquals("mailto:a@example.com?subject=Hi&body=Text", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void uuidMovesFromTheOldKeyOnceElseIsKeptOrCreated() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("uuid", "current").putString("braindots_uuid", "old").commit();

        // The value under braindots_uuid wins over the one already under uuid. It is copied to
        // uuid and its old key is removed, so the second call reads uuid alone. After both keys
        // are cleared, a new value is made once and then kept.
        assertEquals("old", DeviceUtils.getUUID());
        assertEquals("old", prefs.getString("uuid", null));
        assertFalse(prefs.contains("braindots_uuid"));
        assertEquals("old", DeviceUtils.getUUID());

        prefs.edit().clear().commit();
        String created = DeviceUtils.getUUID();
        assertNotEquals("old", created);
        assertEquals(created, DeviceUtils.getUUID());
    }

    @Test
    public void chineseGetsTheScriptOfItsRegion() {
        // Chinese gets its script from the region: TW gives zh-Hant and CN gives zh-Hans. A
        // Chinese locale with no country also gives zh-Hans, together with an empty country code.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh-Hant", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh-Hans", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.CHINESE);
        assertEquals("zh-Hans", DeviceUtils.getLanguageCode());
        assertEquals("", DeviceUtils.getCountryCode());
    }

    @Test
    public void urlWithNoAppOpensNothing() {
        // With checkActivities(true), the shadow application refuses to start an intent that no
        // activity resolves. The test passes only if openUrl gets past that without an exception
        // escaping, and nothing is recorded as started.
        shadowOf(activity.getApplication()).checkActivities(true);
        DeviceUtils.openUrl("nothing-handles-this://x");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
