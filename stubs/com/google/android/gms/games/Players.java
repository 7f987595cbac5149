// Stand-in for Google Play Games' Players API (the SDK can't be had here): the player signed in to the
// local store.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        PlayGamesLocalStore.checkConnected(client);
        Player player = PlayGamesLocalStore.getPlayer();
        return player == null ? null : player.getPlayerId();
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        PlayGamesLocalStore.checkConnected(client);
        return PlayGamesLocalStore.getPlayer();
    }
}
