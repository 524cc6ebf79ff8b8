/*
 * Stand-in for Amazon Mobile Analytics' MobileAnalyticsManager
 * (com.amazonaws.mobileconnectors.amazonmobileanalytics), an outside service not served here. Only
 * the members the app calls; each call is accepted and written to the Android log (tag
 * "MobileAnalytics") with its values, nothing more.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    static final String TAG = "MobileAnalytics";
    private static final Map<String, MobileAnalyticsManager> instances = new HashMap<>();

    private final EventClient eventClient = new EventClient();
    private final SessionClient sessionClient = new SessionClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context,
            String appId, String identityPoolId) {
        Log.i(TAG, "getOrCreateInstance appId=" + appId + " identityPoolId=" + identityPoolId);
        MobileAnalyticsManager manager = instances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager();
            instances.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
