/*
 * Stand-in for WebPay's NameField (jp.webpay.android.token.ui.field), whose library is not served
 * here. A local input widget that does the real work: the card holder's name is valid when, spaces
 * at the ends aside, it starts with a letter and holds only letters, spaces, periods, hyphens and
 * apostrophes.
 */
package jp.webpay.android.token.ui.field;

import android.content.Context;
import android.util.AttributeSet;

public class NameField extends BaseCardField {
    public NameField(Context context) {
        super(context);
    }

    public NameField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The name without spaces at its ends, when valid, or null.
     */
    public String getValidName() {
        String name = getText().toString().trim();
        return name.matches("[A-Za-z][A-Za-z .'-]*") ? name : null;
    }

    @Override
    protected boolean hasValidValue() {
        return getValidName() != null;
    }
}
