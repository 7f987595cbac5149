/*
 * Drives EveryplayManager through setup, recording, pausing, thumbnails, metadata and the show
 * calls. The main looper is drained between steps so posted work can run. Results are checked in
 * two places: the native callbacks captured in order by ShadowEveryplayManager.calls, and the
 * lines logged under TLCORE_EVERYPLAY.
 */
package jp.co.evrinia.libtlcore.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EveryplayManagerTest {
    @Before
    public void setUp() {
        // The shadow's call list is static and shared by all tests, so it is emptied before each
        // one.
        ShadowEveryplayManager.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Drains the main looper so that work posted to it runs before the next step or assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the messages logged under TLCORE_EVERYPLAY at the given priority, in the order they
     * were logged.
     */
    private static List<String> logged(int priority) {
        return ShadowLog.getLogsForTag("TLCORE_EVERYPLAY").stream()
                .filter(log -> log.type == priority).map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void recordingStartsAndStopsThroughTheListenerAndShowsOnlyWhenStopped() {
        EveryplayManager.setup("client", "secret", "https://example.invalid/redirect");
        idle();
        assertTrue(EveryplayManager.isSupported());
        assertTrue(EveryplayManager.isReadyForRecording());

        EveryplayManager.startRecording();
        idle();
        EveryplayManager.setThumbnailSize(90, 160);
        // 90 by 160 is taller than wide, and the expected portrait flag below is 1.
        EveryplayManager.takeThumbnail(7);
        EveryplayManager.pauseRecording();
        assertTrue(EveryplayManager.isPaused());
        EveryplayManager.resumeRecording();
        assertFalse(EveryplayManager.isPaused());
        EveryplayManager.setMetadata("{\"stage\": 3}");
        EveryplayManager.setMetadata("{stage");
        EveryplayManager.showPlatform();
        EveryplayManager.showRecordedVideo();
        idle();
        // While recording, showRecordedVideo does not lead to onEveryplayShown. After the stop
        // below, it does.
        assertFalse(logged(Log.INFO).contains("onEveryplayShown"));
        // Across this block, which sets one valid and one malformed metadata string, exactly one
        // ERROR line is expected.
        assertEquals(1, logged(Log.ERROR).size());

        EveryplayManager.stopRecording();
        idle();
        assertFalse(EveryplayManager.isRecording());
        EveryplayManager.showRecordedVideo();
        idle();
        assertTrue(logged(Log.INFO).contains("onEveryplayShown"));
        // The native side sees thumbnail updates start before the start result, then the texture
        // id and portrait flag, and the thumbnail stop before the stop result.
        assertEquals(List.of("thumbnailStart", "start:1", "texture:7", "portrait:1", "thumbnailStop", "stop:1"),
                ShadowEveryplayManager.calls);
    }

    @Test
    public void stopWhileNotRecordingAndStartWhenNotReadyReportZeroAtOnce() {
        EveryplayManager.stopRecording();
        // The empty client id leaves the manager not ready.
        EveryplayManager.setup("", "secret", "https://example.invalid/redirect");
        idle();
        assertFalse(EveryplayManager.isReadyForRecording());
        EveryplayManager.startRecording();
        // Both results arrive without any idle, so a stop while not recording and a start while
        // not ready each report 0 at once.
        assertEquals(List.of("stop:0", "start:0"), ShadowEveryplayManager.calls);
    }
}
