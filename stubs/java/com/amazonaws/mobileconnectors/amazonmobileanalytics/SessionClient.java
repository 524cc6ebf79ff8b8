/*
 * Stand-in for Amazon Mobile Analytics' SessionClient
 * (com.amazonaws.mobileconnectors.amazonmobileanalytics), an outside service not served here. Only
 * the members the app calls; each call is accepted and written to the Android log, nothing more.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

public class SessionClient {
    SessionClient() {
    }

    public void pauseSession() {
        Log.i(MobileAnalyticsManager.TAG, "pauseSession");
    }

    public void resumeSession() {
        Log.i(MobileAnalyticsManager.TAG, "resumeSession");
    }
}
