// Stand-in for TextViewBindingAdapter of the data-binding adapters library, which is not served:
// only the method the generated bindings call.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // Compares characters only, so equal text with new spans is skipped; the library compares
        // Spanned text with equals and sets it when that differs.
        if (text == null ? oldText.length() == 0 : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
