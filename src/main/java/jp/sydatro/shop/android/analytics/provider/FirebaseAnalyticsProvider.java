/*
 * Logs events to Firebase Analytics through a static instance stored by initialize, so track works
 * across the fresh instances that AnalyticsService creates.
 */
package jp.sydatro.shop.android.analytics.provider;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.sydatro.shop.android.analytics.Tracker;

public class FirebaseAnalyticsProvider implements Tracker {
    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    public void initialize(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void track(String action, String userId, String time) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("time", time);

        // Sets the user id before logging so the event is attributed to it; the time goes in as an
        // event parameter.
        firebaseAnalytics.setUserId(userId);
        firebaseAnalytics.logEvent(action, bundle);
    }
}
