/*
 * Forwards each connectivity broadcast to native code: on every received intent it reads the
 * current status from NetworkUtils and passes that integer to onReceiveNetworkStatus.
 */
package jp.co.evrinia.libtlcore_old.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.evrinia.libtlcore.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final int status = NetworkUtils.getCurrentStatus(context);
		
		onReceiveNetworkStatus( status );
	}
    
    /**
     *  C++側へのコールバック
     *  
     * @param NetworkStatus ステータス
     */
    public native void onReceiveNetworkStatus(final int NetworkStatus);
}
