/*
 * Adapts the shared address cell for a confirmation screen. After the parent class builds each
 * cell binding, this class attaches the click handler and narrows the name field. After the parent
 * updates a row's divider, it forces the button area visible.
 */
package jp.sydatro.shop.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.sydatro.shop.android.databinding.CellAddressConfirmationBinding;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class AddressConfirmationAdapter extends ShopAddressAdapter {
    private DebouncedClickListener listener;

    public AddressConfirmationAdapter(Context context, List<ShopAddress> addresses, DebouncedClickListener listener) {
        super(context, addresses);
        this.listener = listener;
    }

    @Override
    protected CellAddressConfirmationBinding createViewHolder(ViewGroup parent) {
        CellAddressConfirmationBinding binding = super.createViewHolder(parent);
        binding.setHandler(listener);
        // The name is capped at the confirmation width minus one sub-button width, so the buttons
        // keep their room; for example, 200px and 48px give a 152px cap.
        int maxWidth = CommonUtils.getPixelDimension(parent.getContext(), R.dimen.address_name_max_width_confirmation)
                - CommonUtils.getPixelDimension(parent.getContext(), R.dimen.sub_button_width);
        binding.name.setMaxWidth(maxWidth);
        return binding;
    }

    @Override
    protected void updateDividerVisibility(CellAddressConfirmationBinding binding, int position) {
        super.updateDividerVisibility(binding, position);
        binding.buttons.setVisibility(View.VISIBLE);
    }
}
