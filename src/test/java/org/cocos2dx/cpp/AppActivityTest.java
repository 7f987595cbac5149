/*
 * Starts AppActivity under Robolectric. It checks that the activity becomes the Cocos2dx context,
 * fills ResourceNameHolder with the app's resource names, and passes a deep link's stage id to the
 * native side. It also checks that the package's launcher intent resolves to AppActivity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import jp.co.evrinia.braindots.url.scheme.ShadowUrlSchemeManager;
import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void clear() {
        // The shadow's list of stage ids is static, so it is emptied before each test.
        ShadowUrlSchemeManager.stageIds.clear();
    }

    @Test
    public void startSetsTheResourceNamesAndCallsNothingWithoutALink() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, Cocos2dxActivity.getContext());
        ResourceNameHolder names = ResourceNameHolder.getInstance();
        assertEquals("app_name", names.getStringAppName());
        assertEquals("icon", names.getDrawableIcon());
        assertEquals("ic_stat_notify", names.getDrawableIcStatNotify());
        // A plain launch with no link passes no stage id.
        assertTrue(ShadowUrlSchemeManager.stageIds.isEmpty());
    }

    @Test
    public void deepLinkHandsTheStageIdToTheNativeSide() {
        // A VIEW intent with the app's scheme and a craft path passes the last segment, 12345, to
        // the native side as a string.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.evrinia.braindots://craft/12345"));
        Robolectric.buildActivity(AppActivity.class, link).setup();
        assertEquals(List.of("12345"), ShadowUrlSchemeManager.stageIds);
    }

    @Test
    public void launcherResolvesToAppActivity() {
        // The launch intent for the app's package names AppActivity as its component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.co.evrinia.braindots");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
    }
}
