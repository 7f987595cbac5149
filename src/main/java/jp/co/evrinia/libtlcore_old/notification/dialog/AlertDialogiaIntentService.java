/*
 * Runs on the IntentService worker thread and re-broadcasts the incoming "title" and "message"
 * extras under the action "TIMER_FINISHED".
 */
package jp.co.evrinia.libtlcore_old.notification.dialog;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public class AlertDialogiaIntentService extends IntentService {
    public AlertDialogiaIntentService() {
        super(AlertDialogiaIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("TIMER_FINISHED");

        Bundle extras = intent.getExtras();
        broadCastIntent.putExtra("title", extras.getString("title"));
        broadCastIntent.putExtra("message", extras.getString("message"));

        // The broadcast is implicit and reaches any receiver registered for that action.
        sendBroadcast(broadCastIntent);
    }

}
