/*
 * Handles each queued intent on its worker thread by rebroadcasting its title and message extras
 * under the TIMER_FINISHED action.
 */
package jp.co.evrinia.libtlcore.notification.dialog;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public class AlertDialogiaIntentService extends IntentService {

    public AlertDialogiaIntentService() {
        // The name passed to the superclass labels the IntentService worker thread.
        super(AlertDialogiaIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent scheduleIntent) {
        // タイマー終了をブロードキャストする
        Intent intent = new Intent();
        intent.setAction("TIMER_FINISHED");
        // Only the title and message extras are copied into the broadcast.
        Bundle bundle = scheduleIntent.getExtras();
        intent.putExtra(AlertDialogConstants.EXTRA_NAME_TITLE, bundle.getString(AlertDialogConstants.EXTRA_NAME_TITLE));
        intent.putExtra(AlertDialogConstants.EXTRA_NAME_MESSAGE, bundle.getString(AlertDialogConstants.EXTRA_NAME_MESSAGE));
        sendBroadcast(intent);
    }

}
