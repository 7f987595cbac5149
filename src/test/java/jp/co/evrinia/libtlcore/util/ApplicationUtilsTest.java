/*
 * Runs ApplicationUtils inside an app started through AppActivity under Robolectric. It checks the
 * store URL and the version name and code, reports by numeric index whether a related package is
 * installed, and on exit starts the home screen without finishing the activity.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {
    @Test
    public void answersFromTheRunningAppAndExitsToTheHomeScreen() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertEquals("https://play.google.com/store/apps/details?id=jp.co.evrinia.braindots",
                ApplicationUtils.getApplicationStoreUrl());
        assertEquals("1.0.0", ApplicationUtils.getCurrentExternalVersion());
        assertEquals("1", ApplicationUtils.getCurrentInternalVersion());

        // Index 1 is true from the start. Index 0 is false until the package
        // jp.co.evrinia.brainwars is added to the shadow package manager, and true after that.
        assertTrue(ApplicationUtils.isInstalled(1));
        assertFalse(ApplicationUtils.isInstalled(0));
        PackageInfo other = new PackageInfo();
        other.packageName = "jp.co.evrinia.brainwars";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(ApplicationUtils.isInstalled(0));
        // An index with no package behind it, here 5, gives false and does not throw.
        assertFalse(ApplicationUtils.isInstalled(5));

        // Exit starts an ACTION_MAIN intent with the HOME category, and the activity is not
        // finished, so the app stays alive behind the home screen.
        ApplicationUtils.exitApplication();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }
}
