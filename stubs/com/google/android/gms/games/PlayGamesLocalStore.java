// Part of the Google Play Games stand-in (the SDK can't be had here): the local store that takes the
// place of the Play Games service: the signed-in player, achievements, leaderboard scores and saved-game
// snapshots, kept in memory. A player is signed in, and another device writes a snapshot, only by a
// test's own call (signIn, writeSnapshotFromAnotherDevice).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayGamesLocalStore {
    /** A saved game as the service holds it; a commit made on a stale revision waits as a conflict. */
    public static final class StoredSnapshot {
        public byte[] data = new byte[0];
        public int revision;
        public final List<byte[]> conflicts = new ArrayList<>();
    }

    private static Player player;
    private static final Set<String> unlocked = new HashSet<>();
    private static final Map<String, Integer> steps = new HashMap<>();
    private static final Map<String, Long> scores = new HashMap<>();
    private static final Map<String, StoredSnapshot> snapshots = new HashMap<>();

    private PlayGamesLocalStore() {
    }

    /** The sign-in screen's outcome: this player is signed in on the device. */
    public static synchronized void signIn(String playerId, String displayName) {
        player = new Player(playerId, displayName);
    }

    /** Another device signed in as the same player commits this data to the snapshot. */
    public static synchronized void writeSnapshotFromAnotherDevice(String name, byte[] data) {
        StoredSnapshot s = snapshots.get(name);
        if (s == null) {
            s = new StoredSnapshot();
            snapshots.put(name, s);
        }
        s.data = data.clone();
        s.revision++;
    }

    public static synchronized void reset() {
        player = null;
        unlocked.clear();
        steps.clear();
        scores.clear();
        snapshots.clear();
    }

    public static synchronized Player getPlayer() {
        return player;
    }

    static synchronized void signOut() {
        player = null;
    }

    public static synchronized boolean isUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }

    public static synchronized void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    public static synchronized int getSteps(String achievementId) {
        Integer n = steps.get(achievementId);
        return n == null ? 0 : n;
    }

    public static synchronized void increment(String achievementId, int numSteps) {
        steps.put(achievementId, getSteps(achievementId) + numSteps);
    }

    /** The player's best score on the leaderboard, or null when none was submitted. */
    public static synchronized Long getScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    public static synchronized void submitScore(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        if (best == null || best < score) {
            scores.put(leaderboardId, score);
        }
    }

    /** The snapshot as the service holds it, or null. */
    public static synchronized StoredSnapshot getSnapshot(String name) {
        return snapshots.get(name);
    }

    public static synchronized StoredSnapshot openSnapshot(String name, boolean createIfNotFound) {
        StoredSnapshot s = snapshots.get(name);
        if (s == null && createIfNotFound) {
            s = new StoredSnapshot();
            snapshots.put(name, s);
        }
        return s;
    }

    public static synchronized void deleteSnapshot(String name) {
        snapshots.remove(name);
    }

    /** The calls of the Games APIs need a connected client, as the service's do. */
    public static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
