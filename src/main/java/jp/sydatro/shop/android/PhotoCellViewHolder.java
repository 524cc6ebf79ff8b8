/*
 * Holds one photo cell's binding and attaches the click listener once at creation, so a later bind
 * only refreshes the data when the cell is reused for another photo.
 */
package jp.sydatro.shop.android;

import jp.sydatro.shop.android.databinding.CellPhotoListBinding;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class PhotoCellViewHolder extends BasePhotoViewHolder {

    CellPhotoListBinding binding;

    public PhotoCellViewHolder(CellPhotoListBinding binding, DebouncedClickListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.binding.setListener(listener);
    }


    @Override
    public CellPhotoListBinding getBinding() {
        return binding;
    }
}
