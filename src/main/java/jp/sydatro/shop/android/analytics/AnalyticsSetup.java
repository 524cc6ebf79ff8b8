/*
 * Configures Puree so that each TrackEvent sent is passed to one ServiceLogger per
 * AnalyticsService constant, which fans every event out to all backends.
 */
package jp.sydatro.shop.android.analytics;

import android.content.Context;

import com.cookpad.puree.Puree;

public class AnalyticsSetup {
    public static void initialize(Context context) {
        Puree.initialize(buildLogger(context));
    }

    private static com.cookpad.puree.PureeConfiguration buildLogger(Context context) {
        com.cookpad.puree.PureeConfiguration.Builder builder = new com.cookpad.puree.PureeConfiguration.Builder(context);
        for (AnalyticsService service : AnalyticsService.values()) {
            builder.register(TrackEvent.class, ServiceLogger.create(service));
        }

        com.cookpad.puree.PureeConfiguration logger = builder.build();
        // Prints the log-class-to-output mapping that the loop above just registered.
        logger.printMapping();
        return logger;
    }
}
