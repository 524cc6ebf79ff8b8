/*
 * Sends events to Flurry through the static FlurryAgent, so no instance state is kept. initialize
 * builds the agent with the API key from resources and logging enabled, and the session methods
 * are static for callers outside AnalyticsService.
 */
package jp.sydatro.shop.android.analytics.provider;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.analytics.Tracker;

public class FlurryProvider implements Tracker {
    @Override
    public void initialize(Context context) {
        new FlurryAgent.Builder().withLogEnabled(true).build(context, context.getString(R.string.flurry_api_key));
    }

    @Override
    public void track(String action, String userId, String time) {
        // The user id and time travel as event parameters keyed by name.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("time", time);
        FlurryAgent.logEvent(action, params);
    }

    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    public static void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
