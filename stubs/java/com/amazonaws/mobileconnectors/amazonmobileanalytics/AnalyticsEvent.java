/*
 * Stand-in for Amazon Mobile Analytics' AnalyticsEvent
 * (com.amazonaws.mobileconnectors.amazonmobileanalytics), an outside service not served here: an
 * event type and its attributes. Only the members the app calls; each call is written to the
 * Android log, and EventClient.recordEvent logs the whole event.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public AnalyticsEvent withAttribute(String name, String value) {
        Log.i(MobileAnalyticsManager.TAG, "withAttribute " + name + "=" + value);
        attributes.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return "eventType=" + eventType + " attributes=" + attributes;
    }
}
