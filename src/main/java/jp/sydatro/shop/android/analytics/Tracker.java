/*
 * Contract each analytics backend fulfils: one-time setup, then recording of each event.
 */
package jp.sydatro.shop.android.analytics;

import android.content.Context;

public interface Tracker {
    void initialize(Context context);
    void track(String action, String userId, String time);
}
