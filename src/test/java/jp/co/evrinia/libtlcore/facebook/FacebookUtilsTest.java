/*
 * Builds, resumes and pauses an AppActivity, then reads the messages logged under the
 * AppEventsLogger tag. It checks that the resume and the pause each log one event, activation
 * first and deactivation second.
 */
package jp.co.evrinia.libtlcore.facebook;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookUtilsTest {
    @Test
    public void resumeAndPauseActivateAndDeactivateTheAppEventsLogger() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            events.add(item.msg);
        }
        assertEquals(List.of("activated jp.co.evrinia.braindots", "deactivated jp.co.evrinia.braindots"), events);
    }
}
