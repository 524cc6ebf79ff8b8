/*
 * CVC input built on the CvcField it extends. It records whether its text has ever changed and
 * supplies the message and log-action resource ids for ValidationMessageIds. Errors are shown only
 * by text color. The hint and maximum length switch between the normal form and the form used when
 * isAmexCard is true.
 */
package jp.sydatro.shop.android.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import jp.webpay.android.token.ui.field.CvcField;
import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.ValidationMessageIds;

public class CardCvcEdit extends CvcField implements ValidationMessageIds {
    private boolean edited = false;

    public CardCvcEdit(Context context) {
        super(context);
        initHint();
    }

    public CardCvcEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHint();
    }

    public CardCvcEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint();
    }

    public boolean isEdited() {
        return edited;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Set on any text change, including programmatic ones, and never reset.
        edited = true;
    }

    /**
     * Replaces the inherited error display with a color change: strong while an error is set, and
     * main_text when it is cleared with null.
     */
    @Override
    public void setError(CharSequence error) {
        setTextColor(getResources().getColor(error == null ? R.color.main_text : R.color.strong));
    }

    private void initHint() {
        updateHintAndLength(false);
    }

    /**
     * Passing true gives the amex hint and a 4-character limit; false gives the default hint and
     * 3. setFilters replaces any filters already on the field.
     */
    public void updateHintAndLength(boolean isAmexCard) {
        setHint(isAmexCard ? R.string.hint_card_cvc_amex : R.string.hint_card_cvc);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAmexCard ? 4 : 3)});
    }

    @Override
    public int getEmptyErrorMessageId() {
        return R.string.alert_empty_cvc;
    }

    @Override
    public int getInvalidErrorMessageId() {
        return R.string.alert_invalid_cvc;
    }

    @Override
    public int getEmptyLogActionId() {
        return R.string.action_input_card_empty_cvc;
    }

    @Override
    public int getInvalidLogActionId() {
        return R.string.action_input_card_invalid_cvc;
    }
}
