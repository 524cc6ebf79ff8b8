/*
 * Card number input built on the NumberField it extends, adding an edited flag, color-only error
 * display, its hint and the resource ids for ValidationMessageIds. It keeps the text as it was
 * before each change so that a deletion anywhere but at the end clears the whole field before the
 * parent processes the edit.
 */
package jp.sydatro.shop.android.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import jp.webpay.android.token.ui.field.NumberField;
import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.ValidationMessageIds;

public class CardNumberEdit extends NumberField implements ValidationMessageIds {
    private boolean edited = false;
    private String previousText = "";

    public CardNumberEdit(Context context) {
        super(context);
        initHint();
    }

    public CardNumberEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHint();
    }

    public CardNumberEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint();
    }

    public boolean isEdited() {
        return edited;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        // Snapshot taken before the change so afterTextChanged can tell whether the text got
        // shorter.
        previousText = String.valueOf(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with "12345678" and the cursor after "4", a backspace leaves 7 characters with
        // the selection at 3, not at the end, so the field is emptied. Deleting the last digit
        // keeps the rest.
        if (previousText.length() > s.length() && getSelectionEnd() != s.length()) {
            s.clear();
        }
        // The parent still runs, now seeing the cleared text.
        super.afterTextChanged(s);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Set on any change, programmatic ones included, and never reset.
        edited = true;
    }

    @Override
    public void setError(CharSequence error) {
        // Shows errors by color only: strong while an error is set, main_text once it is cleared
        // with null.
        setTextColor(getResources().getColor(error == null ? R.color.main_text : R.color.strong));
    }

    private void initHint() {
        setHint(R.string.hint_card_number);
    }

    @Override
    public int getEmptyErrorMessageId() {
        return R.string.alert_empty_number;
    }

    @Override
    public int getInvalidErrorMessageId() {
        return R.string.alert_invalid_number;
    }

    @Override
    public int getEmptyLogActionId() {
        return R.string.action_input_card_empty_number;
    }

    @Override
    public int getInvalidLogActionId() {
        return R.string.action_input_card_invalid_number;
    }
}
