/*
 * Acts as a Puree filter that stamps each log with a "time" string formatted from the current
 * clock, replacing any existing value.
 */
package jp.sydatro.shop.android.analytics;

import com.google.gson.JsonObject;

import jp.sydatro.shop.android.utils.CommonUtils;

public class TimestampProcessor implements com.cookpad.puree.PureeFilter {
    @Override
    public JsonObject apply(JsonObject root) {
        root.addProperty("time", CommonUtils.formatDateTime(System.currentTimeMillis()));
        return root;
    }
}
