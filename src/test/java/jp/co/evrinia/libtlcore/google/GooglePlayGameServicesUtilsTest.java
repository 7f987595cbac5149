/*
 * Tests GooglePlayGameServicesUtils' sign-in, achievements, leaderboards and Saved Games sync,
 * with PlayGamesLocalStore as the service side that tests set up and inspect.
 * ShadowGooglePlayGameServicesUtils records the native callbacks in connects, disconnects,
 * changedKeys and syncs. Setup runs async tasks inline and builds the activity, then disconnects
 * the singleton manager and resets the store. It also resets the manager's private flag and
 * snapshot map by reflection and sets the sync frequency to 1, so no state leaks between tests.
 * Saved data is kept both in default shared preferences and as a snapshot, each as a 32-character
 * prefix followed by Base64 of the data.
 */
package jp.co.evrinia.libtlcore.google;

import static jp.co.evrinia.libtlcore.google.ShadowGooglePlayGameServicesUtils.changedKeys;
import static jp.co.evrinia.libtlcore.google.ShadowGooglePlayGameServicesUtils.connects;
import static jp.co.evrinia.libtlcore.google.ShadowGooglePlayGameServicesUtils.disconnects;
import static jp.co.evrinia.libtlcore.google.ShadowGooglePlayGameServicesUtils.syncs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.PlayGamesLocalStore;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import jp.co.evrinia.libtlcore.constants.RequestCodeConst;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesUtilsTest {
    private static final String KEY = "save1";
    /** What another device stores: its own 32-character prefix, then Base64 of its data. */
    private static final String THEIRS = "0123456789abcdef0123456789abcdef" + b64("theirs");

    private AppActivity activity;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the Saved Games tasks run in order, at once
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GooglePlayGameServicesManager manager = GooglePlayGameServicesManager.getInstance();
        manager.disconnect();
        PlayGamesLocalStore.reset();
        // The flag is private to the manager, so reflection is the only way the test can reset it.
        ReflectionHelpers.setField(manager, "forceSaveToSavedGames", false);
        // Clearing the kept snapshots stops a handle opened in one test from being committed in
        // the next.
        ReflectionHelpers.<Map<?, ?>>getField(manager, "savedGamesSnapshots").clear();
        GooglePlayGameServicesUtils.setSaveSyncFrequency(1);
        // Idling lets the disconnect finish before the callbacks are cleared, so its report does
        // not show up in a test.
        idle();
        ShadowGooglePlayGameServicesUtils.clear();
    }

    @Test
    public void signInThroughTheSignInScreenThenSignOut() {
        GooglePlayGameServicesUtils.signIn(true);
        idle();
        // With signIn(true) the sign-in screen opens, and nothing is reported until its result
        // comes back.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCodeConst.GOOGLE_PLAY_GAME_SIGN_IN, screen.requestCode);
        assertTrue(connects.isEmpty());

        // The player is signed into the store before the screen returns RESULT_OK, so the connect
        // reports true with that player's id and name.
        PlayGamesLocalStore.signIn("p1", "Player One");
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of(true), connects);
        assertTrue(GooglePlayGameServicesUtils.isConnected());
        assertEquals("p1", GooglePlayGameServicesUtils.getId());
        assertEquals("Player One", GooglePlayGameServicesUtils.getName());
        // The email comes back empty, not null.
        assertEquals("", GooglePlayGameServicesUtils.getEmail());

        GooglePlayGameServicesUtils.signOut();
        idle();
        assertEquals(List.of(true), disconnects);
        assertFalse(GooglePlayGameServicesUtils.isConnected());
        assertEquals("", GooglePlayGameServicesUtils.getName());
        GooglePlayGameServicesUtils.signOut(); // already signed out: reported at once
        idle();
        assertEquals(List.of(true, true), disconnects);
        GooglePlayGameServicesUtils.signIn(false); // signed out of the device: the sign-in screen is needed again
        idle();
        assertEquals(List.of(true, false), connects);
    }

    @Test
    public void cancelledSignInAndSignInWithoutTheScreenReportFailure() {
        GooglePlayGameServicesUtils.signIn(true);
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled screen reports false; signIn(false) with no player in the store also reports
        // false and opens no screen.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        GooglePlayGameServicesUtils.signIn(false);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(false, false), connects);
        assertFalse(GooglePlayGameServicesUtils.isConnected());
    }

    @Test
    public void achievementsAndScoresReachPlayGamesAndTheScreensOpenOnlyWhenSignedIn() {
        // Signed out, these calls change nothing in the store and open no screen.
        GooglePlayGameServicesUtils.unlockAchievement("a1");
        GooglePlayGameServicesUtils.submitScoreLeaderboard("lb", 5);
        GooglePlayGameServicesUtils.displayAchievements();
        GooglePlayGameServicesUtils.displayLeaderboard("lb");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(PlayGamesLocalStore.isUnlocked("a1"));
        assertNull(PlayGamesLocalStore.getScore("lb"));

        signIn();
        GooglePlayGameServicesUtils.unlockAchievement("a1");
        // Increments add up: 2 then 3 gives 5 steps.
        GooglePlayGameServicesUtils.incrementAchievement("a2", 2);
        GooglePlayGameServicesUtils.incrementAchievement("a2", 3);
        GooglePlayGameServicesUtils.submitScoreLeaderboard("lb", 120);
        GooglePlayGameServicesUtils.displayAchievements();
        GooglePlayGameServicesUtils.displayLeaderboard("lb");
        assertTrue(PlayGamesLocalStore.isUnlocked("a1"));
        assertEquals(5, PlayGamesLocalStore.getSteps("a2"));
        assertEquals(Long.valueOf(120), PlayGamesLocalStore.getScore("lb"));
        IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult(); // the last one started
        IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCodeConst.GOOGLE_PLAY_GAME_ACHIEVEMENTS, achievements.requestCode);
        assertEquals(RequestCodeConst.GOOGLE_PLAY_GAME_LEADERBOARD, leaderboard.requestCode);
        assertEquals("lb", leaderboard.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));

        // signing out on the achievements screen disconnects the client
        shadowOf(activity).receiveResult(achievements.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(GooglePlayGameServicesUtils.isConnected());
    }

    @Test
    public void savedGamesKeepPrefixedBase64AndSyncBringsAnotherDevicesData() {
        signIn();
        // With the frequency at 1, this save writes both the local copy and the snapshot.
        save("mine", true);
        String local = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY, "");
        // The first 32 characters are this device's prefix, and only the rest is Base64 of the
        // saved bytes; the snapshot holds the identical string.
        assertEquals(b64("mine"), local.substring(32));
        assertEquals(local, remote());
        assertEquals("mine", load());

        PlayGamesLocalStore.writeSnapshotFromAnotherDevice(KEY, THEIRS.getBytes());
        // syncData finds the other device's snapshot, reports the key as changed and the sync as
        // true, and loadData then decodes their data after its prefix.
        GooglePlayGameServicesUtils.syncData(KEY);
        idle();
        assertEquals(List.of(KEY), changedKeys);
        assertEquals(List.of(KEY + "=true"), syncs);
        assertEquals("theirs", load());

        // removeData empties the local value, so loadData returns "", and deletes the snapshot.
        GooglePlayGameServicesUtils.removeData(KEY);
        assertEquals("", load());
        assertNull(PlayGamesLocalStore.getSnapshot(KEY));
    }

    @Test
    public void firstSaveThenEveryNthRequestedSaveReachesSavedGames() {
        signIn();
        GooglePlayGameServicesUtils.setSaveSyncFrequency(3);
        // With frequency 3 the first save reaches Saved Games, then every third requested save:
        // save 3 reaches after requests 1-3; save 6 is not requested and is not counted, so save 7
        // is the next third.
        boolean[] requested = {true, true, true, true, true, true, false, true};
        String[] reached = new String[requested.length];
        for (int i = 0; i < requested.length; i++) {
            save("v" + i, requested[i]);
            // The snapshot is decoded after its 32-character prefix to see which save it holds.
            reached[i] = new String(Base64.decode(remote().substring(32), Base64.DEFAULT));
        }
        assertArrayEquals(new String[] {"v0", "v0", "v0", "v3", "v3", "v3", "v3", "v7"}, reached);
    }

    @Test
    public void dataChangedOnAnotherDeviceForcesOnlyTheNextSaveToSavedGames() {
        signIn();
        // With frequency 100 and no save requested, nothing would reach Saved Games, except that a
        // sync which found another device's data forces the next save.
        GooglePlayGameServicesUtils.setSaveSyncFrequency(100);
        PlayGamesLocalStore.writeSnapshotFromAnotherDevice(KEY, THEIRS.getBytes());
        GooglePlayGameServicesUtils.syncData(KEY);
        save("mine", false);
        String pushed = remote();
        save("later", false);
        assertEquals(b64("mine"), pushed.substring(32));
        // The later save leaves the snapshot exactly as the forced save wrote it.
        assertEquals(pushed, remote());
    }

    @Test
    public void conflictWithAnotherDeviceIsResolvedToTheOtherDevicesData() {
        signIn();
        save("mine", true);
        PlayGamesLocalStore.writeSnapshotFromAnotherDevice(KEY, THEIRS.getBytes());
        save("newer", true); // committed on the handle opened before the other device wrote
        idle();
        // The conflict is resolved to the other device's snapshot; no conflicts remain, the local
        // copy takes their data and the key is reported changed.
        assertEquals(THEIRS, remote());
        assertTrue(PlayGamesLocalStore.getSnapshot(KEY).conflicts.isEmpty());
        assertEquals("theirs", load());
        assertEquals(List.of(KEY), changedKeys);
    }

    @Test
    public void signedOutSavesStayLocalAndSyncDoesNothing() {
        // Signed out, even a save requested for Saved Games stays local, and syncData reports
        // nothing.
        save("mine", true);
        GooglePlayGameServicesUtils.syncData(KEY);
        idle();
        assertTrue(syncs.isEmpty());
        assertNull(PlayGamesLocalStore.getSnapshot(KEY));
        assertEquals("mine", load());
    }

    private void signIn() {
        PlayGamesLocalStore.signIn("p1", "Player One");
        GooglePlayGameServicesUtils.signIn(false);
        idle();
        // Drops the sign-in's connect report, so tests see only their own callbacks.
        ShadowGooglePlayGameServicesUtils.clear();
    }

    private static void save(String text, boolean toSavedGames) {
        GooglePlayGameServicesUtils.saveData(KEY, ByteBuffer.wrap(text.getBytes()), toSavedGames);
    }

    private static String load() {
        // The buffer is rewound and read by capacity, so the whole stored data is returned
        // whatever position loadData left.
        ByteBuffer buffer = GooglePlayGameServicesUtils.loadData(KEY);
        byte[] data = new byte[buffer.capacity()];
        buffer.rewind();
        buffer.get(data);
        return new String(data);
    }

    private static String remote() {
        // Requires a snapshot for KEY; tests call it only after a save has reached Saved Games.
        return new String(PlayGamesLocalStore.getSnapshot(KEY).data);
    }

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
