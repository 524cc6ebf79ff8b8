/*
 * A LinearLayout that builds a menu row from XML. It reads the menuIcon and menuText attributes,
 * inflates menu_layout with data binding, fills in the icon and text, and adds the row as a child.
 * When created without attributes it adds no row.
 */
package jp.sydatro.shop.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.binding.BindingFacade;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.databinding.MenuLayoutBinding;

public class MenuLayout extends LinearLayout {
    public MenuLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Creation from code passes null attrs, so no row is added.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuLayout);
        // Unset attributes give null.
        Drawable icon = ta.getDrawable(R.styleable.MenuLayout_menuIcon);
        String text = ta.getString(R.styleable.MenuLayout_menuText);
        // The values have already been extracted, so the TypedArray can be recycled before they
        // are used.
        ta.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by addView, so the binding root becomes
        // a direct child.
        MenuLayoutBinding binding = BindingFacade.inflate(inflater, R.layout.menu_layout, this, false);
        // An unset icon or text is passed on as null, leaving the image and text empty.
        binding.menuIcon.setImageDrawable(icon);
        binding.menuText.setText(text);
        addView(binding.getRoot());
    }
}
