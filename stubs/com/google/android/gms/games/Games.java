// Stand-in for Google Play Games' entry point (the SDK can't be had here): the API, its scope, sign-out
// and the achievement, leaderboard, player and saved-game APIs, all working on the local store.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("games");

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();
    public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
            new com.google.android.gms.games.snapshot.Snapshots();

    private Games() {
    }

    /** Signs the player out of the device: the next connect needs the sign-in screen again. */
    public static void signOut(GoogleApiClient client) {
        PlayGamesLocalStore.checkConnected(client);
        PlayGamesLocalStore.signOut();
    }
}
