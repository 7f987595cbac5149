package jp.co.evrinia.libtlcore.network;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/** The game's native side: records the statuses that reach {@code onReceiveNetworkStatus} (a receiver's shadow extends ShadowBroadcastReceiver). */
@Implements(NetworkChangeReceiver.class)
public class ShadowNetworkChangeReceiver extends ShadowBroadcastReceiver {
    public static final List<Integer> statuses = new ArrayList<>();

    @Implementation
    protected void onReceiveNetworkStatus(int status) {
        statuses.add(status);
    }
}
