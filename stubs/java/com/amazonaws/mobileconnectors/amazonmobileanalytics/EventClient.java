/*
 * Stand-in for Amazon Mobile Analytics' EventClient
 * (com.amazonaws.mobileconnectors.amazonmobileanalytics), an outside service not served here. Only
 * the members the app calls; each call is accepted and written to the Android log, nothing more.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class EventClient {
    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        Log.i(MobileAnalyticsManager.TAG, "createEvent eventType=" + eventType);
        return new AnalyticsEvent(eventType);
    }

    public void recordEvent(AnalyticsEvent event) {
        Log.i(MobileAnalyticsManager.TAG, "recordEvent " + event);
    }

    public void submitEvents() {
        Log.i(MobileAnalyticsManager.TAG, "submitEvents");
    }
}
