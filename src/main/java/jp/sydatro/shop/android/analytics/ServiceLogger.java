package jp.sydatro.shop.android.analytics;

import com.google.gson.JsonObject;

public class ServiceLogger extends com.cookpad.puree.b.b_2 {
    AnalyticsService service;

    private ServiceLogger(AnalyticsService service) {
        this.service = service;
    }

    protected static com.cookpad.puree.b.b_2 create(AnalyticsService service) {
        // Every service logger gets the timestamp processor, which supplies the "time" read in c.
        return new ServiceLogger(service).a(new TimestampProcessor());
    }

    @Override
    public com.cookpad.puree.b.a_2 a(com.cookpad.puree.b.a_2 data) {
        return data;
    }

    @Override
    public void c(JsonObject data) {
        // Keys must match TrackEvent's SerializedName values and the "time" key set by
        // TimestampProcessor.
        service.track(data.a("action").b(), data.a("user_id").b(), data.a("time").b());
    }
}
