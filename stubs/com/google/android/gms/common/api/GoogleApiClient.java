// Stand-in for Google Play services' GoogleApiClient (the SDK can't be had here): connect() reports on
// the main looper to the registered callbacks: connected when a player is signed in to the local
// store, else a failure whose resolution is the sign-in screen.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.PlayGamesLocalStore;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    /** The action of the sign-in screen that a failed connect offers as its resolution. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /**
         * The API is ignored here, so building never fails for lack of one, while the SDK's
         * build() throws when no API was added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * The scope is ignored here; nothing asks the player to grant it.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private volatile boolean connected;
    private volatile boolean connecting;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected meanwhile
                }
                connecting = false;
                if (PlayGamesLocalStore.getPlayer() != null) {
                    connected = true;
                    for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
                        c.onConnected(null);
                    }
                } else {
                    Intent signIn = new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
                    for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                        l.onConnectionFailed(new ConnectionResult(signIn));
                    }
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
