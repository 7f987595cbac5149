package jp.co.evrinia.braindots.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a push message (the push service's com.google.android.c2dm.intent.RECEIVE broadcast)
 * and hands its extras to GcmIntentService.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, GcmIntentService.class).putExtras(intent));
    }
}
