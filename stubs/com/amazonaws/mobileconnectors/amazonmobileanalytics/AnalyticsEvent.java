// Stand-in for an AWS Mobile Analytics event (the SDK is not in this repository).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Double> metrics = new LinkedHashMap<>();
    boolean submitted;

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addMetric(String name, Double value) {
        metrics.put(name, value);
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, String> getAllAttributes() {
        return attributes;
    }

    public Map<String, Double> getAllMetrics() {
        return metrics;
    }

    public boolean isSubmitted() {
        return submitted;
    }
}
