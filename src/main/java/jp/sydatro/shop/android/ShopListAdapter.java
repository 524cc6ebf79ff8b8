/*
 * Adapts a list of arbitrary objects into dropdown rows. Each row is inflated through
 * BindingFacade once, and its binding is kept in the row's tag so that a recycled row is only
 * refilled.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.sydatro.shop.android.databinding.CellDefaultSpinnerBinding;

/**
 * Entries of a ShopSpinner. Each row and the spinner itself show getItemTitle(position), which is
 * String.valueOf(item) unless a subclass overrides it.
 */
public class ShopListAdapter extends BaseAdapter {

    /**
     * Stored as given; getCount and getItem read it on every call.
     */
    private List<?> items;

    public ShopListAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with an item only while the list order is
        // unchanged.
        return position;
    }

    public String getItemTitle(int position) {
        return String.valueOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CellDefaultSpinnerBinding b;
        // A new row stores its binding in the view tag, and recycled rows reuse that binding.
        if (convertView == null) {
            b = BindingFacade.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.cell_default_spinner, parent, false);
            convertView = b.getRoot();
            convertView.setTag(b);
        } else {
            // Assumes every convertView came from this adapter, because only those rows carry a
            // CellDefaultSpinnerBinding in their tag.
            b = (CellDefaultSpinnerBinding) convertView.getTag();
        }

        b.spinnerText.setText(getItemTitle(position));

        return convertView;
    }
}
