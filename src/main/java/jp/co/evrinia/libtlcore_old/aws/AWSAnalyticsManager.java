/*
 * Records analytics events through the Amazon Mobile Analytics SDK for the Cocos2d-x side, using
 * one shared manager instance. setUp must succeed first. Until it does, the static field stays
 * null and recordEvent, resumeSession and submitEvents do nothing. recordEvent takes attributes
 * and metrics as parallel comma-separated key and value strings and pairs them by position.
 * submitEvents pauses the session before flushing the queued events.
 */
package jp.co.evrinia.libtlcore_old.aws;

import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AWSAnalyticsManager {

    /**
     * Null until setUp succeeds, so every other method checks it before use.
     */
    protected static MobileAnalyticsManager analytics;

    public static void recordEvent(String type, String attributesKeys, String attributesValues, String metricsKeys, String metricsValues) {
        if (analytics == null) {
            return;
        }

        AnalyticsEvent event = analytics.getEventClient().createEvent(type);

        if (attributesKeys != null && !attributesKeys.isEmpty()) {
            // String.split drops trailing empty pieces, so keys "a,b," give two keys, while "a,,b"
            // keeps an empty middle key, which the check below skips.
            String[] attributesKeysArray = attributesKeys.split(",");
            String[] attributesValuesArray = new String[0];

            if (attributesValues != null && !attributesValues.isEmpty()) {
                attributesValuesArray = attributesValues.split(",");
            }

            for (int i = 0; i < attributesKeysArray.length; i++) {
                String attributesKey = attributesKeysArray[i];
                String attributesValue = "";

                // Missing values become empty strings. For example, keys "a,b,c" with values "1,2"
                // add a=1, b=2 and c="".
                if (i < attributesValuesArray.length) {
                    attributesValue = attributesValuesArray[i];
                }

                if (attributesKey != null && !attributesKey.isEmpty()) {
                    event.addAttribute(attributesKey, attributesValue);
                }
            }
        }

        if (metricsKeys != null && !metricsKeys.isEmpty()) {
            String[] metricsKeysArray = metricsKeys.split(",");
            String[] metricsValuesArray = new String[0];

            if (metricsValues != null && !metricsValues.isEmpty()) {
                metricsValuesArray = metricsValues.split(",");
            }

            for (int i = 0; i < metricsKeysArray.length; i++) {
                String metricsKey = metricsKeysArray[i];
                String metricsValue = "";

                if (i < metricsValuesArray.length) {
                    metricsValue = metricsValuesArray[i];
                }

                // Unlike attributes, a metric whose value is missing or empty is left out. A value
                // that is not numeric makes Double.valueOf throw NumberFormatException before
                // recordEvent is reached.
                if (metricsKey != null && !metricsKey.isEmpty() && metricsValue != null && !metricsValue.isEmpty()) {
                    event.addMetric(metricsKey, Double.valueOf(metricsValue));
                }
            }
        }

        analytics.getEventClient().recordEvent(event);
    }

    public static void resumeSession() {
        if (analytics == null) {
            return;
        }

        analytics.getSessionClient().resumeSession();
    }

    public static void setUp(String appId, String identityPoolId) {
        try {
            analytics = MobileAnalyticsManager.getOrCreateInstance(
                    Cocos2dxHelper.getActivity().getApplicationContext(),
                    appId,
                    identityPoolId
            );
        } catch (Exception e) {
            // On failure the field keeps its previous value, which is null if setUp never
            // succeeded.
            Log.e(AWSAnalyticsManager.class.getName(), e.getMessage(), e);
        }
    }

    public static void submitEvents() {
        if (analytics == null) {
            return;
        }

        // The session is paused before the queued events are submitted. resumeSession starts it
        // again.
        analytics.getSessionClient().pauseSession();
        analytics.getEventClient().submitEvents();
    }
}
