/*
 * Stand-in for WebPay's ExpiryField (jp.webpay.android.token.ui.field), whose library is not served
 * here. A local input widget that does the real work: the expiry is valid when it reads as month
 * and two-digit year ("MM/YY", "M/YY" or "MMYY"), the month is 1 to 12, and that month is not
 * past.
 */
package jp.webpay.android.token.ui.field;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpiryField extends BaseCardField {
    private static final Pattern EXPIRY = Pattern.compile("(\\d{1,2})\\s*/?\\s*(\\d{2})");

    public ExpiryField(Context context) {
        super(context);
    }

    public ExpiryField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpiryField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The month (1 to 12) of a valid expiry, or null.
     */
    public Integer getValidMonth() {
        int[] expiry = parseValidExpiry();
        return expiry == null ? null : expiry[0];
    }

    /**
     * The four-digit year of a valid expiry, or null.
     */
    public Integer getValidYear() {
        int[] expiry = parseValidExpiry();
        return expiry == null ? null : expiry[1];
    }

    @Override
    protected boolean hasValidValue() {
        return parseValidExpiry() != null;
    }

    private int[] parseValidExpiry() {
        Matcher matcher = EXPIRY.matcher(getText().toString().trim());
        if (!matcher.matches()) {
            return null;
        }
        int month = Integer.parseInt(matcher.group(1));
        int year = 2000 + Integer.parseInt(matcher.group(2));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        return new int[]{month, year};
    }
}
