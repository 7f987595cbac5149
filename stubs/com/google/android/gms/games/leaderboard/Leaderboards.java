// Stand-in for Google Play Games' Leaderboards API (the SDK can't be had here): scores go to the local
// store; the leaderboard screen is an intent the caller starts.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesLocalStore;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        PlayGamesLocalStore.checkConnected(client);
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        PlayGamesLocalStore.checkConnected(client);
        PlayGamesLocalStore.submitScore(leaderboardId, score);
    }
}
