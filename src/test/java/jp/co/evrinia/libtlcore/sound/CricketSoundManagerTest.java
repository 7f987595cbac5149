/*
 * Checks CricketSoundManager, a static layer over the audio library's Sound objects. A bank file
 * lists named sounds with their lengths. BGM is preloaded by name into loadedBGM and played one
 * track at a time, while each playSE call returns a new id keyed in playingSE. A once-a-second
 * sweep removes finished SE, and the tests read both private maps by reflection. setup and
 * loadBank run before each test, and destroy runs after it.
 */
package jp.co.evrinia.libtlcore.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.crickettechnology.audio.Sound;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CricketSoundManagerTest {
    private String bank;

    @Before
    public void setUp() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "sounds.bank");
        try (FileWriter writer = new FileWriter(file)) {
            // One sound per line as a name and a length in milliseconds: bgm lasts two minutes and
            // se lasts 200 ms.
            writer.write("# name lengthMs\nbgm 120000\nse 200\n");
        }
        bank = file.getPath();
        CricketSoundManager.setup();
        CricketSoundManager.loadBank(bank);
    }

    @After
    public void tearDown() {
        // Tears down the static state that setup and loadBank built, so the next test starts from
        // scratch.
        CricketSoundManager.destroy();
    }

    private static SparseArray<Sound> playingSE() {
        // playingSE is private, so the map of live SE ids is read by reflection.
        return ReflectionHelpers.getStaticField(CricketSoundManager.class, "playingSE");
    }

    /** Waits for the once-a-second sweep (a real timer) to leave {@code size} SE. */
    private static void sweepUntil(int size) throws InterruptedException {
        // A ten-second limit makes a sweep that never removes anything fail the assert instead of
        // hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (playingSE().size() != size && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Idles the main looper between checks so that any work posted there runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, playingSE().size());
    }

    @Test
    public void bgmPlaysFromTheBankAndTheSameNameAgainDoesNotRestartIt() {
        CricketSoundManager.preloadBGM("bgm");
        // A name that is not in the bank loads nothing, so only one entry ends up in loadedBGM.
        CricketSoundManager.preloadBGM("missing");
        Map<String, Sound> loaded = ReflectionHelpers.getStaticField(CricketSoundManager.class, "loadedBGM");
        assertEquals(1, loaded.size());
        Sound bgm = loaded.get("bgm");

        CricketSoundManager.playBGM("bgm", 0.5f);
        CricketSoundManager.changePlayingBGMVolume(0.8f);
        assertTrue(bgm.isPlaying());
        CricketSoundManager.pauseBGM();
        // Playing the same name again while it is paused neither restarts nor resumes it; it stays
        // paused.
        CricketSoundManager.playBGM("bgm", 1f);
        assertTrue(bgm.isPaused());
        CricketSoundManager.resumeBGM();
        // Five minutes of looper time is well past the 120 s length, yet the BGM is still playing,
        // so BGM loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue("looped", bgm.isPlaying());
        CricketSoundManager.stopBGM();
        assertFalse(bgm.isPlaying());

        // Unloading removes the track from loadedBGM. SE ids then start at 1 and count up, and a
        // name not in the bank returns 0 without using an id, so the next valid call gets 2.
        CricketSoundManager.unloadBGM("bgm");
        assertTrue(loaded.isEmpty());
        assertEquals(1, CricketSoundManager.playSE("se", 1f, false));
        assertEquals(0, CricketSoundManager.playSE("missing", 1f, false));
        assertEquals(2, CricketSoundManager.playSE("se", 1f, false));
    }

    @Test
    public void sweepDestroysFinishedSeButKeepsLoopedAndPausedOnesUntilStopped() throws Exception {
        int once = CricketSoundManager.playSE("se", 1f, false);
        int looped = CricketSoundManager.playSE("se", 1f, true);
        int paused = CricketSoundManager.playSE("se", 1f, false);
        CricketSoundManager.pauseSE(paused);
        // 300 ms is past the 200 ms length of se, so the one-shot instance has finished.
        SystemClock.sleep(300);

        // Of the three, the one-shot SE is removed, and the looped and paused ones stay.
        sweepUntil(2);
        assertTrue(playingSE().indexOfKey(once) < 0);
        CricketSoundManager.resumeSE(paused);
        assertTrue(playingSE().get(paused).isPlaying());
        CricketSoundManager.pauseSE(paused);
        // Stopping a paused SE lets the next sweep remove it, which leaves only the looped one.
        CricketSoundManager.stopSE(paused);
        sweepUntil(1);
        assertEquals(looped, playingSE().keyAt(0));
    }

    @Test
    public void seIdsRestartFromOneAfterUnloadBank() {
        assertEquals(1, CricketSoundManager.playSE("se", 1f, true));
        assertEquals(2, CricketSoundManager.playSE("se", 1f, true));
        // After unloadBank no sound is found, so playSE returns 0; reloading the bank starts ids
        // from 1 again.
        CricketSoundManager.unloadBank();
        assertEquals(0, CricketSoundManager.playSE("se", 1f, true));
        CricketSoundManager.loadBank(bank);
        assertEquals(1, CricketSoundManager.playSE("se", 1f, true));
    }

    @Test
    public void preloadingAPlayingBgmAgainKeepsItStoppable() {
        CricketSoundManager.preloadBGM("bgm");
        Map<String, Sound> loaded = ReflectionHelpers.getStaticField(CricketSoundManager.class, "loadedBGM");
        Sound bgm = loaded.get("bgm");
        CricketSoundManager.playBGM("bgm", 1f);
        // Preloading the name again while it plays must not prevent stopBGM from stopping the
        // Sound that is already playing.
        CricketSoundManager.preloadBGM("bgm");
        CricketSoundManager.stopBGM();
        assertFalse(bgm.isPlaying());
    }
}
