/*
 * Extra keys for the dialog title and message in intents sent to the alert dialog activity.
 */
package jp.co.evrinia.libtlcore_old.notification.dialog;

public class AlertDialogConstants {
    /**
     * Intentに含めるタイトルのキー
     */
    public static final String EXTRA_NAME_TITLE   = "title";

    /**
     * Intentに含めるメッセージのキー
     */
    public static final String EXTRA_NAME_MESSAGE = "message";
}
