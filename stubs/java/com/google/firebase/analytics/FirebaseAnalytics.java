/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), an outside service not served
 * here. Only the members the app calls; each call is accepted and written to the Android log (tag
 * "FirebaseAnalytics") with its values, nothing more.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        Log.i(TAG, "getInstance");
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId id=" + id);
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(TAG, "logEvent name=" + name + " params=" + values);
    }
}
