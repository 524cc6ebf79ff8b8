/*
 * Common holder type that lets the photo grid's header placeholder and photo cells share one
 * adapter; subclasses may return null from getBinding.
 */
package jp.sydatro.shop.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.sydatro.shop.android.databinding.CellPhotoListBinding;

public abstract class BasePhotoViewHolder extends RecyclerView.ViewHolder {

    public BasePhotoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract CellPhotoListBinding getBinding();
}
