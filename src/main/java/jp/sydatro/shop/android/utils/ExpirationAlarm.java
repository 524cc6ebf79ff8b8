/*
 * Turns a daily repeating alarm that broadcasts to ExpirationNotification on or off, and records
 * the on or off state through ShopApp. schedule and cancel build equal PendingIntents with the
 * same request code, so cancel removes the alarm that schedule set.
 */
package jp.sydatro.shop.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.sydatro.shop.android.ShopApp;

public class ExpirationAlarm {

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10); // 10時に発報
        // Minutes and seconds keep their current values. For example, a call at 15:42:07 sets the
        // first alarm for 10:42:07 on the next day.
        calendar.add(Calendar.DATE, 1); // 初回は1日後

        // RTC does not wake the device, so a due alarm fires at the next wake-up and then repeats
        // at daily intervals.
        alarmManager.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                createPendingIntent(context));

        // 通知ONの状態を保存
        ShopApp.saveNoticeEnabled(context, true);
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntent(context));

        // 通知OFFの状態を保存
        ShopApp.saveNoticeEnabled(context, false);
    }

    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, ExpirationNotification.class);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with this request code and intent,
        // which keeps it matchable by cancel.
        return PendingIntent.getBroadcast(context, 60, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
