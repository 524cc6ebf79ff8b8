package jp.sydatro.shop.android.analytics;

import com.cookpad.puree.PureeLog;
import com.google.gson.annotations.SerializedName;

public class TrackEvent implements PureeLog {
    /**
     * These keys are read back by name in ServiceLogger.emit.
     */
    @SerializedName("action")
    private String action;

    @SerializedName("user_id")
    private String userId;

    public TrackEvent(String action, String userId) {
        this.action = action;
        this.userId = userId;
    }
}
