/*
 * Static helpers for string and number checks, formatting, JSON-to-object mapping and screen size.
 * The parse and format helpers build on isNumeric, so input that is not all digits turns into -1
 * throughout.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 共通的なモノ
 */
public class CommonUtils {

    /**
     * nullもしくは空かどうか
     * @param string String
     * @return boolean
     */
    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence string) {
        return !isEmpty(string);
    }

    /**
     * 渡されたStringがすべて空文字以外の場合に true を返す。
     *
     * @return boolean
     */
    public static boolean areAllNotEmpty(CharSequence... strings) {
        for (CharSequence str : strings) {
            if (isEmpty(str)) return false;
        }
        return true;
    }

    /**
     * すべてがnullでも空のListでもない場合にtrueを返す
     *
     * @return boolean
     */
    public static boolean isAllPresent(Object... objects) {
        // Only null and an empty List are rejected; other types, such as JSONArray, pass whenever
        // they are non-null, even if empty.
        for (Object object : objects)
            if (object == null
                    || (object instanceof List && ((List<?>) object).size() == 0)) return false;
        return true;
    }

    /**
     * JSONデータの値を同名のpublicフィールドに設定したインスタンスを生成する
     * @param result JSONObject
     * @return T 失敗した場合はnull
     */
    public static <T> T fromJson(JSONObject result, Class<T> clazz) {
        T target = null;
        if (result != null) {
            try {
                // Needs a public no-arg constructor. getFields covers public fields only,
                // inherited ones included, and each key present in the JSON is written as the
                // string that optString returns.
                T instance = clazz.newInstance();
                Field[] fields = instance.getClass().getFields();
                for (Field field : fields) {
                    if (result.has(field.getName())) {
                        field.set(instance, result.optString(field.getName()));
                    }
                }
                target = instance;
            } catch (IllegalAccessException e) {
                ExceptionLogger.logException(e);
            } catch (InstantiationException e) {
                ExceptionLogger.logException(e);
            }
        }
        return target;
    }

    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * Returns 3 columns when the screen diagonal is over 6 inches, otherwise 2.
     */
    public static int getGridColumns(Context context) {
        return isTablet(context) ? 3 : 2;
    }

    private static boolean isTablet(Context context) {
        Display display = getDisplay(context);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Pixels divided by dots per inch give physical inches; for example, 1080x1920 at 420 dpi
        // is about 2.57 by 4.57 inches, a diagonal of about 5.24, so the screen is not treated as
        // a tablet.
        double x = metrics.widthPixels / metrics.xdpi;
        double y = metrics.heightPixels / metrics.ydpi;
        double diagonal = Math.sqrt((x * x) + (y * y));

        return diagonal > 6;
    }

    /**
     * 数字のみの文字列ならintに変換し、それ以外は-1を返す
     * @param value String
     * @return int
     */
    public static int parseIntOrMinusOne(String value) {
        // A minus sign makes isNumeric fail, so "-3" gives -1; a digit string beyond int range
        // makes Integer.valueOf throw NumberFormatException.
        return isNumeric(value) ? Integer.valueOf(value) : -1;
    }

    /**
     * An Integer is returned as is, a String is parsed, and anything else, null included, gives
     * -1.
     */
    public static int toInt(Object value) {
        if (value instanceof Integer) {
            return (int) value;
        } else if (value instanceof String) {
            return parseIntOrMinusOne((String) value);
        } else {
            return -1;
        }
    }

    /**
     * Character.isDigit accepts any Unicode digit, not only ASCII; null and empty return false.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }

    public static String formatThousands(int number) {
        // Groups digits with a minimum width of 3: 1234 gives "1,234" and 5 gives "  5", using the
        // default locale's separator.
        return String.format("%1$,3d", number);
    }

    public static String formatThousandsFromString(String number) {
        // Non-numeric input formats the -1 result, giving " -1".
        return formatThousands(parseIntOrMinusOne(number));
    }

    public static String zeroPad2(String number) {
        // "7" becomes "07"; non-numeric input gives "-1".
        return String.format("%02d", parseIntOrMinusOne(number));
    }

    public static String formatDateTime(long date) {
        // Takes epoch milliseconds and formats them in the default time zone, with the hour not
        // zero-padded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd H:mm:ss", Locale.JAPANESE);
        return sdf.format(new Date(date));
    }

    public static String emptyIfNull(String str) {
        // An empty string maps to itself, so only null is changed.
        return isEmpty(str) ? "" : str;
    }

    public static int getPixelDimension(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean matchesRegex(String pattern, String value) {
        Pattern regex = Pattern.compile(pattern);
        Matcher match = regex.matcher(value);
        // find matches anywhere in value, so the pattern needs ^ and $ to require a whole-string
        // match.
        return match.find();
    }
}
