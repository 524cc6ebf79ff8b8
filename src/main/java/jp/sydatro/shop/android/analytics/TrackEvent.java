package jp.sydatro.shop.android.analytics;

import com.cookpad.puree.c_2;
import com.google.gson.annotations.SerializedName;

public class TrackEvent implements c_2 {
    /**
     * These keys are read back by name in ServiceLogger.c.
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
