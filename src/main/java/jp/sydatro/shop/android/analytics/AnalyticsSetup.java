package jp.sydatro.shop.android.analytics;

import android.content.Context;

import com.cookpad.puree.Puree;

public class AnalyticsSetup {
    public static void initialize(Context context) {
        Puree.a(buildLogger(context));
    }

    private static com.cookpad.puree.a_2 buildLogger(Context context) {
        com.cookpad.puree.a_2.b_2 builder = new com.cookpad.puree.a_2.b_2(context);
        // One logger per AnalyticsService is registered for TrackEvent, so every event goes to all
        // three services.
        for (AnalyticsService service : AnalyticsService.values()) {
            builder.a(TrackEvent.class, ServiceLogger.create(service));
        }

        com.cookpad.puree.a_2 logger = builder.a();
        logger.b();
        return logger;
    }
}
