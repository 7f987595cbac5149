/*
 * Holds one shared Google Analytics tracker, created by initializeSDK from a tracking id, and
 * sends screen views and events through it. initializeSDK must run before the send methods,
 * because they use the static field directly.
 */
package jp.co.evrinia.libtlcore_old.util;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AnalyticsUtils {

    /**
     * Tracker
     */
    static private Tracker tracker;

    /**
     * Analytics 関連の初期化
     */
    public static void initializeSDK(String id) {
        // Get tracker.
        tracker = GoogleAnalytics
                .getInstance((Activity) Cocos2dxActivity.getContext())
                .newTracker(id);
    }


    /**
     * 画面表示を送信する
     *
     * @param screenName Log に送る screen 名称
     */
    public static void sendScreen(String screenName) {
        // Null or empty screen names are ignored and nothing is sent.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }

        // [START screen_view_hit]
        tracker.setScreenName(screenName);
        // setScreenName stays set on the tracker, so later hits also carry this screen name until
        // it is changed.
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]
    }

    /**
     * イベントに送信
     */
    public static void sendEvent(String category, String action, String label, int value) {
        // [START custom_event]
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
        // [END custom_event]
    }


}
