/*
 * Maps each supported analytics backend to a Tracker and forwards initialize and track calls to
 * it. Each call builds a new provider through createProvider, so any state that must last from
 * initialize to track lives in the providers' static fields.
 */
package jp.sydatro.shop.android.analytics;

import android.content.Context;

import jp.sydatro.shop.android.analytics.provider.AmazonAnalyticsProvider;
import jp.sydatro.shop.android.analytics.provider.FirebaseAnalyticsProvider;
import jp.sydatro.shop.android.analytics.provider.FlurryProvider;

public enum AnalyticsService {
    FLURRY("flurry"),
    FIREBASE("firebase"),
    AMAZON_MOBILE_ANALYTICS("amazon_mobile_analytics");

    private String label;

    AnalyticsService(String label) { this.label = label; }

    /**
     * Returns a fresh provider on every call, so initialize and track each build one provider for
     * the null check and another for the real call.
     */
    private Tracker createProvider() {
        switch (this) {
            case FLURRY:
                return new FlurryProvider();

            case FIREBASE:
                return new FirebaseAnalyticsProvider();

            case AMAZON_MOBILE_ANALYTICS:
                return new AmazonAnalyticsProvider();

            default:
                return null;
        }
    }

    public void initialize(Context context) {
        if (createProvider() == null) {
            return;
        }

        createProvider().initialize(context);
    }

    public void track(String action, String userId, String time) {
        if (createProvider() == null) {
            return;
        }

        createProvider().track(action, userId, time);
    }
}
