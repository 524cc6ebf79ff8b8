/*
 * Stand-in for Crashlytics (com.crashlytics.android), an outside service not served here. Only the
 * members the app calls; each call is accepted and written to the Android log (tag "Crashlytics")
 * with its values, nothing more.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
        Log.i(TAG, "new Crashlytics()");
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "setUserIdentifier identifier=" + identifier);
    }
}
