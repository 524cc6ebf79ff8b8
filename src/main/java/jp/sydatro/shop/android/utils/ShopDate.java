package jp.sydatro.shop.android.utils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Wraps a Joda DateTime parsed from ISO text and answers day-based comparisons with today, plus a
 * medium Japanese date format.
 */
public class ShopDate {

    private DateTime dateTime;

    public ShopDate(String isoDateTime) {
        // Text that does not fit the full ISO date-time pattern throws an IllegalArgumentException
        // from the constructor.
        dateTime = ISODateTimeFormat.dateTime().parseDateTime(isoDateTime);
    }

    public boolean isOlderThanOneWeek() {
        // The result is true whenever the parsed day minus 7 days falls before today. A day 2 days
        // ahead gives today minus 5, which is true, while a day 7 days ahead gives today itself,
        // which is false.
        DateTime startDate = dateTime.dayOfMonth()
                .roundFloorCopy()
                .minusDays(7);
        return startDate.isBefore(new DateTime().dayOfMonth().roundFloorCopy());
    }

    public boolean isBeforeToday() {
        // Both sides are floored to the start of the day, so this is true only for earlier
        // calendar days, not earlier hours today.
        DateTime date = dateTime.dayOfMonth().roundFloorCopy();
        return date.isBefore(new DateTime().dayOfMonth().roundFloorCopy());
    }

    public String formatMediumDate() {
        return DateTimeFormat.mediumDate().withLocale(Locale.JAPAN).print(dateTime);
    }
}
