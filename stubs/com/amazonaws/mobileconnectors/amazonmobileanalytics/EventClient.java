// Stand-in for the AWS Mobile Analytics event client (the SDK and the service are not here): keeps
// the recorded events and marks them submitted once the app's identity is had.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final CognitoCachingCredentialsProvider credentials;
    private final List<AnalyticsEvent> events = new ArrayList<>();

    EventClient(CognitoCachingCredentialsProvider credentials) {
        this.credentials = credentials;
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        events.add(event);
    }

    /** Events that cannot be submitted now stay unsubmitted for the next call. */
    public synchronized void submitEvents() {
        try {
            credentials.getIdentityId();
        } catch (AmazonClientException e) {
            Log.w("EventClient", "Events not submitted", e);
            return;
        }
        for (AnalyticsEvent event : events) {
            event.submitted = true;
        }
    }

    public synchronized List<AnalyticsEvent> getRecordedEvents() {
        return new ArrayList<>(events);
    }
}
