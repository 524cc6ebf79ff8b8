/*
 * Binds the order-history layout, which has no variables. It only exposes the order list, the
 * no-data text and the root layout for the caller to drive, so the dirty-flag calls run but
 * executeBindings has nothing to apply.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;

public class OrderHistoryBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are filled through these ids; slot 0 is the root.
        sViewsWithIds.put(R.id.order_list, 1);
        sViewsWithIds.put(R.id.history_no_data, 2);
    }
    // views
    public final RecyclerView orderList;
    public final TextView historyNoData;
    public final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    
    public OrderHistoryBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the array size, covering slots 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root,3, sIncludes, sViewsWithIds);
        this.orderList = ((RecyclerView) bindings[1]);
        this.historyNoData = ((TextView) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the all bit and the only bit this class uses.
            dirtyFlags = 0x1L;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flags makes hasPendingBindings return false; no view is changed.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Calling equals on the literal tolerates a null tag, which then shows as "null" in the
     * message.
     */
    public static OrderHistoryBinding bind(View view, BindingComponent bindingComponent) {
        if (!"layout/activity_order_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderHistoryBinding(bindingComponent, view);
    }
}
