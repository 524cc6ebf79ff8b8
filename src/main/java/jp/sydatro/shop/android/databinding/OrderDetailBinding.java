/*
 * Shows one ShopOrder on the order-detail layout. setOrder stores the order, sets bit 0x1 and
 * requests a rebind, and executeBindings copies five of its string fields into five text views.
 * The root and photoList are exposed as fields, but photoList is never set here.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.models.ShopOrder;

public class OrderDetailBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only photoList is reached by id, in slot 6; slots 0 to 5 are the root and the five text
        // views.
        sViewsWithIds.put(R.id.photo_list, 6);
    }
    // views
    public final LinearLayout mboundView0;
    public final LinearLayout photoList;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    // variables
    private ShopOrder order;
    private long dirtyFlags = -1;
    
    public OrderDetailBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the array size, covering slots 0 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root,7, sIncludes, sViewsWithIds);
        this.photoList = ((LinearLayout) bindings[6]);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((TextView) bindings[3]);
        this.mboundView3.setTag(null);
        this.mboundView4 = ((TextView) bindings[4]);
        this.mboundView4.setTag(null);
        this.mboundView5 = ((TextView) bindings[5]);
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the all bit; together with the order bit 0x1 it makes up the 0x3 mask that
            // executeBindings tests.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setOrder(ShopOrder Order) {
        this.order = Order;
        synchronized(this) {
            // Bit 0x1 is the only per-variable bit in this class.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String orderCreatedAt = null;
        String orderFormattedSubTotal = null;
        // Snapshot and clear under the lock, so a setOrder call during this pass keeps its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShopOrder order = this.order;
        String orderFormattedAmount = null;
        String orderFormattedQuantity = null;
        String orderFormattedPostage = null;
        // The fields are read directly, so changing a field of the same ShopOrder shows nothing
        // until setOrder or invalidateAll runs again. A null order skips this block and leaves all
        // five strings null.
        if (((dirtyFlags & 0x3L) != 0) && (order != null)) {
            orderFormattedAmount = order.formattedAmount;
            orderFormattedSubTotal = order.formattedSubTotal;
            orderCreatedAt = order.created_at;
            orderFormattedQuantity = order.formattedQuantity;
            orderFormattedPostage = order.formattedPostage;
        }
        // Runs with a null order too, so setOrder(null) passes null to all five views. Views 1 to
        // 5 receive the creation time, subtotal, postage, amount and quantity, in that order.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, orderCreatedAt);
            TextViewBindingAdapter.setText(this.mboundView2, orderFormattedSubTotal);
            TextViewBindingAdapter.setText(this.mboundView3, orderFormattedPostage);
            TextViewBindingAdapter.setText(this.mboundView4, orderFormattedAmount);
            TextViewBindingAdapter.setText(this.mboundView5, orderFormattedQuantity);
        }
    }
    /**
     * Calling equals on the literal tolerates a null tag; a mismatch throws with the actual tag in
     * the message.
     */
    public static OrderDetailBinding bind(View view, BindingComponent bindingComponent) {
        if (!"layout/activity_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderDetailBinding(bindingComponent, view);
    }
}
