/*
 * Shows orders in a RecyclerView, binding each cell to its order and filling it with delivery
 * addresses looked up by code in a shared map. Each holder keeps its own pool of address row
 * bindings, which grows as needed and is reattached on every bind, so scrolling does not inflate
 * those rows again. Download orders hide the destination area and show a download note instead.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.sydatro.shop.android.databinding.CellAddressInOrderListBinding;
import jp.sydatro.shop.android.databinding.CellOrderListBinding;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopOrder;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    private Context context;
    private List<ShopOrder> orders;
    private Map<String, ShopAddress> addressesByCode;
    private DebouncedClickListener listener;

    public OrderListAdapter(Context context, List<ShopOrder> orders, Map<String, ShopAddress> addressesByCode,
                            DebouncedClickListener listener) {
        this.context = context;
        this.orders = orders;
        this.addressesByCode = addressesByCode;
        this.listener = listener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_order_list, parent, false);
        return new OrderViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        ShopOrder order = orders.get(position);
        CellOrderListBinding binding = holder.getBinding();
        binding.setOrder(order);
        bindAddresses(binding.addressList, order.destinationList, holder);
        // The download flag is the string "true"; any other value, including null, counts as a
        // delivered order.
        Boolean isDownload = "true".equals(order.purchased_as_download);
        binding.destinationArea.setVisibility(isDownload ? View.GONE : View.VISIBLE);
        binding.downloadNote.setVisibility(isDownload ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private void bindAddresses(LinearLayout addressList, List<String> addressCodes, OrderViewHolder holder) {
        // The pooled rows are still children from the last bind, and a view that already has a
        // parent cannot be added again, so all of them are detached first.
        addressList.removeAllViews();
        int max = addressCodes.size();
        for (int i = 0; i < max; i++) {
            ShopAddress address = addressesByCode.get(addressCodes.get(i));
            // A code with no matching address, or an address that fails CommonUtils.isAllPresent,
            // gets no row.
            if (!CommonUtils.isAllPresent(address)) {
                continue;
            }
            // The pool index follows the code's position in the order's list, so a skipped code
            // leaves its pooled row unused.
            CellAddressInOrderListBinding binding = holder.getAddressView(i);
            address.setAddressOneLine(context);
            binding.setAddress(address);
            // Only the row for the first code hides its divider, which puts separators between
            // rows.
            binding.divider.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            addressList.addView(binding.getRoot());
        }
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private CellOrderListBinding binding;
        private List<CellAddressInOrderListBinding> addressViews = new ArrayList<>();

        private OrderViewHolder(View itemView) {
            super(itemView);
            binding = BindingFacade.bind(itemView);
            binding.setListener(listener);
        }

        private CellOrderListBinding getBinding() {
            return binding;
        }

        // Address rows are reused; missing ones are inflated on demand.
        private CellAddressInOrderListBinding getAddressView(int position) {
            // Each missing slot is filled by inflating one row and retrying, so asking for
            // position 3 with one row pooled inflates three rows and returns the last.
            if (addressViews.size() > position) {
                return addressViews.get(position);
            }
            addAddressView();
            return getAddressView(position);
        }

        private void addAddressView() {
            // Inflated without a parent; bindAddresses attaches the row later.
            View inflated = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.cell_address_in_order_list, null, false);
            addressViews.add(BindingFacade.bind(inflated));
        }
    }
}
