/*
 * Stand-in for WebPay's card field base class (jp.webpay.android.token.ui.field), whose library is
 * not served here. A local input widget that does the real work: an EditText that watches its own
 * text (its watcher calls beforeTextChanged and afterTextChanged, which subclasses override; an
 * edit clears a shown error) and checks it with the subclass's rule in validate, when the field
 * loses focus with text in it and when the app asks. The result is shown through setError, null
 * when the text is valid.
 */
package jp.webpay.android.token.ui.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public abstract class BaseCardField extends EditText implements View.OnFocusChangeListener {
    private static final String INVALID_MESSAGE = "Please check this entry.";

    public BaseCardField(Context context) {
        super(context);
        init();
    }

    public BaseCardField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCardField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                BaseCardField.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextView already calls the field's own onTextChanged.
            }

            @Override
            public void afterTextChanged(Editable s) {
                BaseCardField.this.afterTextChanged(s);
            }
        });
        setOnFocusChangeListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        setError(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && length() > 0) {
            validate();
        }
    }

    /**
     * Checks the current text, shows the result through setError and returns it.
     */
    public boolean validate() {
        boolean valid = hasValidValue();
        setError(valid ? null : INVALID_MESSAGE);
        return valid;
    }

    protected abstract boolean hasValidValue();
}
