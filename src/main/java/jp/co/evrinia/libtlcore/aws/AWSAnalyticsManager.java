/*
 * Records analytics events through a single shared AWS Mobile Analytics manager behind static
 * methods. setUp must run first; until it succeeds, every other method does nothing. recordEvent
 * turns comma-separated keys and values, paired by position, into event attributes and numeric
 * metrics. submitEvents pauses the session and flushes queued events, and resumeSession starts the
 * session again.
 */
package jp.co.evrinia.libtlcore.aws;

import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.sponsorpay.utils.StringUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AWSAnalyticsManager {
    /**
     * Stays null until setUp succeeds, and each public method checks it before use.
     */
    protected static MobileAnalyticsManager analyticsManager = null;

    public static void setUp(String profileId, String profileKey) {
        try {
            AWSAnalyticsManager.analyticsManager = MobileAnalyticsManager.getOrCreateInstance(
                    Cocos2dxHelper.getActivity().getApplicationContext(),
                    profileId, profileKey);
        } catch (Exception error) {
            // A failure is only logged, so the field keeps its previous value, which is null on a
            // first call.
            Log.e(AWSAnalyticsManager.class.getName(), error.getMessage(), error);
        }
    }

    public static void recordEvent(String eventType, String attributeKeys, String attributeValues, String metricKeys, String metricValues) {
        if (AWSAnalyticsManager.analyticsManager != null) {
            AnalyticsEvent event = AWSAnalyticsManager.analyticsManager.getEventClient().createEvent(eventType);

            if (StringUtils.notNullNorEmpty(attributeKeys)) {
                // Keys pair with values by position, and missing values become "". For example,
                // keys "a,b,c" with values "1,2" give c the value "". split also drops trailing
                // empty pieces.
                String[] keys = attributeKeys.split(",");
                String[] values = {};
                if (StringUtils.notNullNorEmpty(attributeValues)) {
                    values = attributeValues.split(",");
                }
                for (int index = 0; index < keys.length; index++) {
                    String key = keys[index];
                    String value = "";
                    if (index < values.length) {
                        value = values[index];
                    }
                    // Empty keys, such as the middle one in "a,,b", are skipped, but their value
                    // slot is still used up.
                    if (!StringUtils.nullOrEmpty(key)) {
                        event.addAttribute(key, value);
                    }
                }
            }

            if (StringUtils.notNullNorEmpty(metricKeys)) {
                String[] keys = metricKeys.split(",");
                String[] values = {};
                if (StringUtils.notNullNorEmpty(metricValues)) {
                    values = metricValues.split(",");
                }
                for (int index = 0; index < keys.length; index++) {
                    String key = keys[index];
                    String value = "";
                    if (index < values.length) {
                        value = values[index];
                    }
                    // A metric needs a non-empty value. A non-numeric value makes Double.valueOf
                    // throw, so the event is never recorded.
                    if (!StringUtils.nullOrEmpty(key) && !StringUtils.nullOrEmpty(value)) {
                        event.addMetric(key, Double.valueOf(value));
                    }
                }
            }
            AWSAnalyticsManager.analyticsManager.getEventClient().recordEvent(event);
        }
    }

    public static void submitEvents() {
        if (AWSAnalyticsManager.analyticsManager != null) {
            // The session is paused before the queued events are sent, and resumeSession reopens
            // it.
            AWSAnalyticsManager.analyticsManager.getSessionClient().pauseSession();
            AWSAnalyticsManager.analyticsManager.getEventClient().submitEvents();
        }
    }

    public static void resumeSession() {
        if (AWSAnalyticsManager.analyticsManager != null) {
            AWSAnalyticsManager.analyticsManager.getSessionClient().resumeSession();
        }
    }
}
