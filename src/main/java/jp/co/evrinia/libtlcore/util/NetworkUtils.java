/*
 * Classifies the active network by asking ConnectivityManager for its info and checking whether it
 * is connected and of Wi-Fi type.
 */
package jp.co.evrinia.libtlcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 0: no connection, 1: Wi-Fi, 2: any other connection (mobile etc.).
     */
    public static int getCurrentStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // Both a missing active network and one that is not yet connected count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Mobile, Ethernet and every other non-Wi-Fi type give 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
