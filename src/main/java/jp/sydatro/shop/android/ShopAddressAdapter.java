/*
 * Fills a list view with address confirmation cells, one for each ShopAddress in the given list.
 * Rows reuse their binding through the view tag. Each row's two buttons carry the address in their
 * own tags, so click handling elsewhere can tell which row was pressed.
 */
package jp.sydatro.shop.android;

import android.app.Activity;
import android.content.Context;
import android.binding.BindingFacade;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.sydatro.shop.android.databinding.CellAddressConfirmationBinding;
import jp.sydatro.shop.android.models.ShopAddress;

public class ShopAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly on every call.
     */
    private List<ShopAddress> addresses;

    public ShopAddressAdapter(Context context, List<ShopAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    public ShopAddress getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CellAddressConfirmationBinding b;
        // A fresh row inflates a binding and stores it in the view tag; a recycled row gets its
        // binding back from that tag.
        if (convertView == null) {
            b = createViewHolder(parent);
            convertView = b.getRoot();
            convertView.setTag(b);
        } else {
            b = (CellAddressConfirmationBinding) convertView.getTag();
        }

        final ShopAddress address = addresses.get(position);
        b.name.setText(address.name);
        b.zipcode.setText(context.getString(R.string.format_zipcode, address.zipcode_1, address.zipcode_2));
        b.address1.setText(address.getAddress1OnDisplay(context));
        b.address2.setText(address.address_2);
        b.phone.setText(address.phone);
        // The negative button's tag holds the whole address, while the positive button's tag holds
        // only its id.
        b.negativeButton.setTag(address);
        b.positiveButton.setTag(address.id);

        updateDividerVisibility(b, position);

        return convertView;
    }

    protected CellAddressConfirmationBinding createViewHolder(ViewGroup parent) {
        // The context must be an Activity, or this cast throws ClassCastException.
        return BindingFacade.inflate(
                ((Activity) context).getLayoutInflater(), R.layout.cell_address_confirmation, parent, false);
    }

    protected void updateDividerVisibility(CellAddressConfirmationBinding b, int position) {
        // Hides the divider under the last row: with three addresses, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        b.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

}
