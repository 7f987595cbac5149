// Stand-in for Google Play Games' Achievements API (the SDK can't be had here): unlocks and steps go to
// the local store; the achievements screen is an intent the caller starts.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesLocalStore;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public Intent getAchievementsIntent(GoogleApiClient client) {
        PlayGamesLocalStore.checkConnected(client);
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id) {
        PlayGamesLocalStore.checkConnected(client);
        PlayGamesLocalStore.unlock(id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        PlayGamesLocalStore.checkConnected(client);
        PlayGamesLocalStore.increment(id, numSteps);
    }
}
