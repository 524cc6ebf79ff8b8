/*
 * Turns screen names and tagged view interactions into TrackEvent logs and sends them through
 * Puree with the current user id.
 */
package jp.sydatro.shop.android.analytics;

import android.view.View;

import com.cookpad.puree.Puree;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.utils.CommonUtils;

public class EventTracker {
    // ビューのタグから送信してよいイベント名の接頭辞
    private static final List<String> eventTypes = new ArrayList<>();
    static {
        eventTypes.add("Tap");
        eventTypes.add("Swipe");
        eventTypes.add("Invalid");
    }

    public static void trackScreen(String screenName) {
        // Adds the "Screen" prefix and skips the prefix filter, so "Top" is sent as "ScreenTop".
        EventTracker.track("Screen" + screenName);
    }

    public static void trackViewTag(View v) {
        if (!CommonUtils.isAllPresent(v.getTag())) {
            return;
        }

        String action = String.valueOf(v.getTag());
        // Only tags whose string form starts with an entry of eventTypes pass, and the match is
        // case-sensitive: "TapBuy" is sent but "tapBuy" is dropped.
        if (!CommonUtils.isNotEmpty(action) || !EventTracker.hasKnownType(action)) {
            return;
        }

        track(action);
    }

    public static void track(String tag) {
        Puree.send(new TrackEvent(tag, ShopApp.getUserId(null)));
    }

    private static boolean hasKnownType(String action) {
        for (String eventType : eventTypes) {
            if (action.startsWith(eventType)) {
                return true;
            }
        }

        return false;
    }
}
