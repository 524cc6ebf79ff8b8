/*
 * Records events to Amazon Mobile Analytics through a manager held in a static field, so it
 * outlives the fresh instances that AnalyticsService creates on every call. track and both session
 * methods do nothing until initialize has stored the manager.
 */
package jp.sydatro.shop.android.analytics.provider;

import android.content.Context;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.analytics.Tracker;

public class AmazonAnalyticsProvider implements Tracker {
    private static MobileAnalyticsManager analyticsManager;

    @Override
    public void initialize(Context context) {
        // Builds or reuses the manager from the app id and the Cognito identity pool id kept in
        // string resources.
        analyticsManager = MobileAnalyticsManager.getOrCreateInstance(context,
                context.getString(R.string.amazon_mobile_analytics_app_id),
                context.getString(R.string.amazon_cognito_identity_pool_id));
    }

    @Override
    public void track(String action, String userId, String time) {
        if (analyticsManager == null) {
            return;
        }

        // The action becomes the event type, and the user id and time become attributes.
        AnalyticsEvent event = analyticsManager.getEventClient().createEvent(action)
                .withAttribute("user_id", userId)
                .withAttribute("time", time);
        analyticsManager.getEventClient().recordEvent(event);
    }

    public static void resumeSession() {
        if (analyticsManager == null) {
            return;
        }

        analyticsManager.getSessionClient().resumeSession();
    }

    public static void stopSession() {
        if (analyticsManager == null) {
            return;
        }

        // Pauses the session first, then submits the queued events.
        analyticsManager.getSessionClient().pauseSession();
        analyticsManager.getEventClient().submitEvents();
    }
}
