/*
 * On any broadcast it receives, copies the "title" and "message" extras, the same keys
 * AlertDialogConstants defines, into an intent for AlertDialogActivity and starts it through a
 * PendingIntent.
 */
package jp.co.evrinia.libtlcore_old.notification.dialog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlertDialogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent activityIntent = new Intent(context, AlertDialogActivity.class);
        activityIntent.putExtra("title", intent.getStringExtra("title"));
        activityIntent.putExtra("message", intent.getStringExtra("message"));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
