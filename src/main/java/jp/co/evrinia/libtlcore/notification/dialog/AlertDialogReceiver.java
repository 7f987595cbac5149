/*
 * Turns a received broadcast into a launch of AlertDialogActivity, copying the title and message
 * extras across and starting the activity through a PendingIntent.
 */
package jp.co.evrinia.libtlcore.notification.dialog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to capture the android timer events
 */
public class AlertDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        // activityを起動する
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra(AlertDialogConstants.EXTRA_NAME_TITLE, data.getStringExtra(AlertDialogConstants.EXTRA_NAME_TITLE));
        intent.putExtra(AlertDialogConstants.EXTRA_NAME_MESSAGE, data.getStringExtra(AlertDialogConstants.EXTRA_NAME_MESSAGE));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so each broadcast shows the latest title and message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // アラーム処理
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

}
