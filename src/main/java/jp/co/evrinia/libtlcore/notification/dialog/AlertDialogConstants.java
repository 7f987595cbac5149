/*
 * Intent extra keys that carry the alert's title and message between components.
 */
package jp.co.evrinia.libtlcore.notification.dialog;

public class AlertDialogConstants {
    public static final String EXTRA_NAME_TITLE = "title";
    public static final String EXTRA_NAME_MESSAGE = "message";

}
