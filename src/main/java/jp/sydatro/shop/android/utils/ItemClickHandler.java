/*
 * Callback base for a click on the item at a given position.
 */
package jp.sydatro.shop.android.utils;

import android.view.View;

public abstract class ItemClickHandler {
    public abstract void onItemClick(View v, int position);
}
