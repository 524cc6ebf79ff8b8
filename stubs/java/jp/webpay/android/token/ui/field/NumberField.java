/*
 * Stand-in for WebPay's NumberField (jp.webpay.android.token.ui.field), whose library is not served
 * here. A local input widget that does the real work: it finds the card type from the number's
 * leading digits as the text changes and reports each change of type (null for none) to its
 * listener; the number is valid when it has 12 to 19 digits (spaces and hyphens aside), passes the
 * check sum (Luhn) and is of a supported type (all types unless setCardTypesSupported narrows
 * them).
 */
package jp.webpay.android.token.ui.field;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

import jp.webpay.android.token.model.CardType;

public class NumberField extends BaseCardField {
    public interface OnCardTypeChangeListener {
        void onCardTypeChange(CardType cardType);
    }

    private List<CardType> cardTypesSupported = Arrays.asList(CardType.values());
    private OnCardTypeChangeListener onCardTypeChangeListener;
    private CardType cardType;

    public NumberField(Context context) {
        super(context);
    }

    public NumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCardTypesSupported(List<CardType> cardTypesSupported) {
        this.cardTypesSupported = cardTypesSupported;
    }

    public void setOnCardTypeChangeListener(OnCardTypeChangeListener listener) {
        onCardTypeChangeListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        CardType type = findCardType(s.toString().replaceAll("[^0-9]", ""));
        if (type != cardType) {
            cardType = type;
            if (onCardTypeChangeListener != null) {
                onCardTypeChangeListener.onCardTypeChange(type);
            }
        }
    }

    /**
     * The digits of a valid number, or null.
     */
    public String getValidNumber() {
        String number = getText().toString().replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}") || !passesCheckSum(number)) {
            return null;
        }
        CardType type = findCardType(number);
        return type != null && cardTypesSupported.contains(type) ? number : null;
    }

    @Override
    protected boolean hasValidValue() {
        return getValidNumber() != null;
    }

    /**
     * The type last reported to the listener; CvcField reads it for its length.
     */
    CardType getCardType() {
        return cardType;
    }

    private static CardType findCardType(String digits) {
        if (digits.startsWith("4")) {
            return CardType.VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return CardType.AMERICAN_EXPRESS;
        }
        if (digits.startsWith("36") || digits.startsWith("38") || digits.startsWith("39")
                || inRange(digits, 3, 300, 305)) {
            return CardType.DINERS_CLUB;
        }
        if (inRange(digits, 4, 3528, 3589)) {
            return CardType.JCB;
        }
        if (inRange(digits, 2, 51, 55) || inRange(digits, 4, 2221, 2720)) {
            return CardType.MASTERCARD;
        }
        return null;
    }

    private static boolean inRange(String digits, int prefixLength, int from, int to) {
        if (digits.length() < prefixLength) {
            return false;
        }
        int prefix = Integer.parseInt(digits.substring(0, prefixLength));
        return prefix >= from && prefix <= to;
    }

    private static boolean passesCheckSum(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
