/*
 * Tests AWSAnalyticsManager's static setUp, recordEvent, submitEvents and resumeSession through
 * the analytics client it creates, reached via the static analyticsManager field. Setup builds an
 * AppActivity and nulls that field, so each test starts with no client; each test also passes its
 * own app id.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AWSAnalyticsManagerTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AWSAnalyticsManager.analyticsManager = null;
    }

    @Test
    public void recordedEventsAreSubmittedWithTheSessionPaused() {
        AWSAnalyticsManager.setUp("app-submit", AWSCoreManagerTest.POOL);
        AWSAnalyticsManager.recordEvent("stage_clear", "stage", "3", "score", "120");
        // Submitting marks the recorded event as submitted and also pauses the session, which
        // resumeSession undoes.
        AWSAnalyticsManager.submitEvents();

        MobileAnalyticsManager manager = AWSAnalyticsManager.analyticsManager;
        AnalyticsEvent event = manager.getEventClient().getRecordedEvents().get(0);
        assertEquals("stage_clear", event.getEventType());
        assertTrue(event.isSubmitted());
        assertTrue(manager.getSessionClient().isPaused());

        AWSAnalyticsManager.resumeSession();
        assertFalse(manager.getSessionClient().isPaused());
    }

    @Test
    public void keysAndValuesArePairedByPosition() {
        AWSAnalyticsManager.setUp("app-pairing", AWSCoreManagerTest.POOL);
        // Keys and values are comma-split and paired by index: "x" pairs with the empty key and is
        // dropped, and "extra" has no value, so it gets "". Of the metrics, the empty time value
        // is dropped, and 120 and 5 are parsed as doubles.
        AWSAnalyticsManager.recordEvent("result", "stage,mode,,extra", "3,hard,x", "score,time,bonus", "120,,5");

        AnalyticsEvent event = AWSAnalyticsManager.analyticsManager.getEventClient().getRecordedEvents().get(0);
        assertEquals(Map.of("stage", "3", "mode", "hard", "extra", ""), event.getAllAttributes());
        assertEquals(Map.of("score", 120.0, "bonus", 5.0), event.getAllMetrics());
    }

    @Test
    public void nothingHappensWithoutASuccessfulSetUp() {
        // An empty app id makes setUp fail; the later calls must then leave analyticsManager null
        // without throwing.
        AWSAnalyticsManager.setUp("", AWSCoreManagerTest.POOL);
        AWSAnalyticsManager.recordEvent("result", "stage", "3", "score", "1");
        AWSAnalyticsManager.submitEvents();
        AWSAnalyticsManager.resumeSession();

        assertNull(AWSAnalyticsManager.analyticsManager);
    }
}
