/*
 * Count spinner for cart rows that, on a header click, first makes sure the destination popup has
 * been shown. Until ShopApp reports that it has been shown, a click shows the popup instead of
 * opening the spinner. After that, the click posts a Count event on the bus and then runs the
 * normal header behaviour.
 */
package jp.sydatro.shop.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.model.Count;
import jp.sydatro.shop.android.utils.BusHolder;
import jp.sydatro.shop.android.utils.DestinationPopup;

public class CartCountSpinner extends ShopSpinner {
    public CartCountSpinner(Context context) {
        super(context);
    }

    public CartCountSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartCountSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CartCountSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onHeaderClick(Context context, View view) {
        if (!ShopApp.isDestinationPopupShown(context)) {
            DestinationPopup.showOnCart(context);
        } else {
            // The parent view's tag must hold an Integer, or the cast throws. The event is posted
            // before the parent's header handling runs.
            BusHolder.getBus().post(new Count((Integer) ((View) view.getParent()).getTag()));
            super.onHeaderClick(context, view);
        }
    }
}
