/*
 * A Robolectric test of the notice screen's switch. Turning the switch on saves the setting and
 * schedules a repeating daily alarm. Firing that alarm posts notification 100 only when a cart
 * item expires soon, and turning the switch off cancels the alarms. Cart items are given expiry
 * dates through CartManager, and the alarm is fired through the shadow AlarmManager.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import java.time.Duration;
import java.util.Calendar;

import jp.sydatro.shop.android.utils.CartManager;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The notice switch, the daily expiry alarm and its notification (issue 18). */
public class ExpirationNoticeTest extends ShopTestCase {

    /**
     * Depth-first search that returns the first Switch in child order, or null if the tree has
     * none.
     */
    private static Switch findSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = findSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void switchSchedulesTheDailyAlarmWhoseNotificationOpensThePhotoList() throws Exception {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Switch toggle = findSwitch(activity.findViewById(android.R.id.content));
        assertTrue(!toggle.isChecked());

        toggle.performClick();
        assertTrue(ShopApp.isNoticeEnabled(context()));
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The first trigger falls on tomorrow at hour 10; both Calendars compute day-of-year
        // themselves, so the check holds across a month end.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, first.get(Calendar.HOUR_OF_DAY));

        // Nothing in the cart expires within a week: the alarm posts nothing.
        CartManager cart = new CartManager(context());
        cart.addItemWithExpiry("A-0101", new DateTime().plusDays(30).toString());
        // An item expiring in 30 days is outside the week, so no notification with id 100 appears.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(100));

        cart.addItemWithExpiry("A-0104", new DateTime().plusDays(5).toString());
        // The same repeating alarm is still scheduled, and it is fired again after an item
        // expiring in 5 days is added.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals(activity.getString(R.string.notification_message),
                shadowOf(notification).getContentText().toString());
        assertEquals(PhotoListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Lets posted work finish before the switch is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        toggle.performClick();
        assertTrue(!ShopApp.isNoticeEnabled(context()));
        // Turning the switch off clears the saved setting and every scheduled alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
