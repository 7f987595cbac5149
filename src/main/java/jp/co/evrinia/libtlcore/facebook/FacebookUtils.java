/*
 * Forwards the app's resume and pause events to the Facebook AppEventsLogger, turning app event
 * logging on or off with the Cocos2d-x activity context.
 */
package jp.co.evrinia.libtlcore.facebook;

import com.facebook.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Android Facebook Utilities.
 */
public class FacebookUtils {

    // Constructors

    /** Singleton constructor */
    private FacebookUtils() {
    }


    // Method

    /** onResume */
    public static void onResume() {
        AppEventsLogger.activateApp(Cocos2dxActivity.getContext());
    }

    /** onPause */
    public static void onPause() {
        AppEventsLogger.deactivateApp(Cocos2dxActivity.getContext());
    }

}
