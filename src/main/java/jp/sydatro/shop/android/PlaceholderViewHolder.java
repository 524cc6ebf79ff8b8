/*
 * Wraps the list header view; it has no photo cell binding, so getBinding returns null and callers
 * must skip it.
 */
package jp.sydatro.shop.android;

import android.view.View;

import jp.sydatro.shop.android.databinding.CellPhotoListBinding;

public class PlaceholderViewHolder extends BasePhotoViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public CellPhotoListBinding getBinding() {
        return null;
    }
}
