/*
 * Acts as a Puree output bound to one AnalyticsService and forwards each filtered log's action,
 * user id and timestamp to that service's tracker.
 */
package jp.sydatro.shop.android.analytics;

import com.google.gson.JsonObject;

public class ServiceLogger extends com.cookpad.puree.outputs.PureeOutput {
    AnalyticsService service;

    private ServiceLogger(AnalyticsService service) {
        this.service = service;
    }

    protected static com.cookpad.puree.outputs.PureeOutput create(AnalyticsService service) {
        // Every service logger gets the timestamp processor, which supplies the "time" read in emit.
        return new ServiceLogger(service).withFilters(new TimestampProcessor());
    }

    @Override
    public com.cookpad.puree.outputs.OutputConfiguration configure(com.cookpad.puree.outputs.OutputConfiguration data) {
        // Returns the configuration unchanged, so Puree's defaults apply.
        return data;
    }

    @Override
    public void emit(JsonObject data) {
        // Reads the keys named by TrackEvent's serialized fields, plus the time that
        // TimestampProcessor added.
        service.track(data.get("action").getAsString(), data.get("user_id").getAsString(), data.get("time").getAsString());
    }
}
