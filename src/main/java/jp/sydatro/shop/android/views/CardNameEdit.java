/*
 * Cardholder name input built on the NameField it extends, with an edited flag, color-only error
 * display, its hint and resource ids for ValidationMessageIds. On every focus change the text is
 * rewritten in upper case under the English locale before the parent handles the focus. The
 * parent's after-change handling runs only when CommonUtils.matchesRegex matches the text against
 * a pattern for characters outside A–Z, a–z and space.
 */
package jp.sydatro.shop.android.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import jp.webpay.android.token.ui.field.NameField;
import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.ValidationMessageIds;

public class CardNameEdit extends NameField implements ValidationMessageIds {
    private boolean edited = false;

    public CardNameEdit(Context context) {
        super(context);
        initHint();
    }

    public CardNameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHint();
    }

    public CardNameEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint();
    }

    public boolean isEdited() {
        return edited;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // convert name to uppercase
        String name = getText().toString();
        // Runs both when focus is gained and when it is lost. setText also triggers onTextChanged,
        // so focusing the field sets edited even without typing. The fixed English locale makes
        // the result the same in every device language.
        setText(name.toUpperCase(Locale.ENGLISH));
        super.onFocusChange(v, hasFocus);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Set on any change, programmatic ones included, and never reset.
        edited = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When matchesRegex reports no match for this pattern, the parent's afterTextChanged is
        // skipped for that edit.
        if (CommonUtils.matchesRegex("[^A-Za-z ]", s.toString())) {
            super.afterTextChanged(s);
        }
    }

    @Override
    public void setError(CharSequence error) {
        // Shows errors by color only: strong while an error is set, main_text once it is cleared
        // with null.
        setTextColor(getResources().getColor(error == null ? R.color.main_text : R.color.strong));
    }

    private void initHint() {
        setHint(R.string.hint_card_name);
    }

    @Override
    public int getEmptyErrorMessageId() {
        return R.string.alert_empty_card_name;
    }

    @Override
    public int getInvalidErrorMessageId() {
        return R.string.alert_invalid_card_name;
    }

    @Override
    public int getEmptyLogActionId() {
        return R.string.action_input_card_empty_name;
    }

    @Override
    public int getInvalidLogActionId() {
        return R.string.action_input_card_invalid_name;
    }
}
