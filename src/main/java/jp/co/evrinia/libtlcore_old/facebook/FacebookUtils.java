/*
 * Static lifecycle hooks with empty bodies; the private constructor blocks instantiation.
 */
package jp.co.evrinia.libtlcore_old.facebook;

public class FacebookUtils {
    private FacebookUtils() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

}
