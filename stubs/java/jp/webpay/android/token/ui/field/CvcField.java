/*
 * Stand-in for WebPay's CvcField (jp.webpay.android.token.ui.field), whose library is not served
 * here. A local input widget that does the real work: the CVC is valid when it is 3 digits, or 4
 * when the card type of the NumberField in the same window is American Express. With a help-icon
 * listener set, the field shows a help icon at its end, and a tap on it calls the listener.
 */
package jp.webpay.android.token.ui.field;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.webpay.android.token.model.CardType;

public class CvcField extends BaseCardField {
    private OnClickListener onHelpIconClickListener;

    public CvcField(Context context) {
        super(context);
    }

    public CvcField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CvcField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHelpIconClickListener(OnClickListener listener) {
        onHelpIconClickListener = listener;
        int icon = listener == null ? 0 : android.R.drawable.ic_menu_help;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (onHelpIconClickListener != null && icon != null
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            onHelpIconClickListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The digits of a valid CVC, or null.
     */
    public String getValidCvc() {
        String cvc = getText().toString();
        NumberField numberField = findNumberField(getRootView());
        boolean isAmex = numberField != null
                && numberField.getCardType() == CardType.AMERICAN_EXPRESS;
        return cvc.matches(isAmex ? "[0-9]{4}" : "[0-9]{3}") ? cvc : null;
    }

    @Override
    protected boolean hasValidValue() {
        return getValidCvc() != null;
    }

    private static NumberField findNumberField(View view) {
        if (view instanceof NumberField) {
            return (NumberField) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NumberField found = findNumberField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
