/*
 * Checks that tapping the walk-through button logs one tracked event under both analytics log
 * tags, with the user id and a time, by reading the INFO lines Robolectric captured. The time is
 * matched by pattern because it depends on when the test runs; only the user id 1001 is fixed.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.fail;

import android.util.Log;

import jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Issue 7: an event the app tracks reaches the analytics services with its user id and time. */
public class AnalyticsTest extends ShopTestCase {

    @Test
    public void aTrackedTapReachesFirebaseAndAmazonWithUserIdAndTime() throws Exception {
        loggedInAs("parent01", "pass1234");
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        // Cleared after setup, so that only the lines logged by the tap are searched.
        ShadowLog.clear();
        StartTest.<ActivityWalkThroughBinding>binding(walk).button.performClick();

        String action = walk.getString(R.string.action_walk_through_next);
        String time = "\\d{4}/\\d{2}/\\d{2} \\d{1,2}:\\d{2}:\\d{2}";
        assertLogged("FirebaseAnalytics", "setUserId id=1001");
        assertLogged("FirebaseAnalytics", "logEvent name=" + action + " params=\\{time=" + time + "\\}");
        assertLogged("MobileAnalytics", "recordEvent eventType=" + action + " attributes=\\{user_id=1001, time=" + time + "\\}");
    }

    private static void assertLogged(String tag, String regex) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // String.matches needs the whole message to match the pattern, so a line with extra
            // text around it does not count.
            if (item.type == Log.INFO && item.msg.matches(regex)) {
                return;
            }
        }
        fail(tag + " never logged " + regex);
    }
}
