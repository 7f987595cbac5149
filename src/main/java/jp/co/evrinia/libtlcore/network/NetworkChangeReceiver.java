/*
 * On each broadcast it receives, reads the current network status through NetworkUtils and passes
 * that integer to native code through onReceiveNetworkStatus.
 */
package jp.co.evrinia.libtlcore.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.evrinia.libtlcore.util.NetworkUtils;

/**
 * Broadcast receiver to capture the network changes
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveNetworkStatus(NetworkUtils.getCurrentStatus(context));
    }

    public native void onReceiveNetworkStatus(int status);

}
