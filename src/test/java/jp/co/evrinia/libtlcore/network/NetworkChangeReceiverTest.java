/*
 * Checks that connectivity broadcasts reach the network receiver and that it reports the active
 * network as a status code to onReceiveNetworkStatus, which ShadowNetworkChangeReceiver records
 * into a shared static list. The test sets the active network on the shadowed ConnectivityManager,
 * sends the connectivity broadcast, and idles the main looper so the receiver runs before the next
 * change.
 */
package jp.co.evrinia.libtlcore.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    @Before
    public void clear() {
        // statuses is static and outlives each test, so it is emptied first; otherwise codes from
        // an earlier test would come before this test's.
        ShadowNetworkChangeReceiver.statuses.clear();
    }

    @Test
    public void connectivityChangeSendsNoneWifiOrMobileToTheNativeSide() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network at all; the expected list maps this to 0.
        shadowOf(manager).setActiveNetworkInfo(null);
        broadcast(context);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(context);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(context);
        // A mobile network that is disconnected also maps to 0, so the receiver must look at the
        // connection state and not only at the type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(context);

        // The four broadcasts in order: null gives 0, Wi-Fi gives 1, mobile gives 2, and
        // disconnected mobile gives 0.
        assertEquals(List.of(0, 1, 2, 0), ShadowNetworkChangeReceiver.statuses);
    }

    private static void broadcast(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; without idling, the receiver would only
        // run after the network had already been changed again.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
