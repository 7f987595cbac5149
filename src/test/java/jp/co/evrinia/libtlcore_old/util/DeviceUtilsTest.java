/*
 * Checks that the old DeviceUtils makes a UUID once, returns the same one afterwards, and makes a
 * different one when the default preferences are cleared.
 */
package jp.co.evrinia.libtlcore_old.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void eachInstallGetsItsOwnUuidAndKeepsIt() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        String first = DeviceUtils.getUUID();
        assertEquals(first, DeviceUtils.getUUID());
        // 36 is the length of a UUID in its hyphenated form: 32 hex digits and 4 hyphens.
        assertEquals(36, first.length());
        // Another install: its preferences start empty.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        assertNotEquals(first, DeviceUtils.getUUID());
    }
}
