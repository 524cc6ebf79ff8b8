/*
 * Connects a ShopOrder and a DebouncedClickListener to the views of one order cell. Each setter
 * stores its value, sets its dirty bit under the object lock and asks for a rebind.
 * executeBindings later takes and clears the bits and updates only the views those bits cover. The
 * listener bit drives the button's click stub, and the order bit drives seven texts and the button
 * tag. The all bit set by invalidateAll drives both, while the three public id views are only
 * looked up and never written here.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.utils.DebouncedClickListener;

/**
 * Binds one order cell: order fields go to the text views and the listener to the button at
 * index 6. Either variable may be null, and a null one blanks or detaches what it drives.
 */
public class CellOrderListBinding extends android.binding.ViewBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts three view ids at slots 9, 10 and 11 of the array mapBindings returns; slots 0 to 8 are
     * read by index in the constructor without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.download_note, 9);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.destination_area, 10);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.address_list, 11);
    }
    // views
    private final android.support.v7.widget.CardView mBoundView0;
    /**
     * Exposed for callers; executeBindings never writes addressList, destinationArea or
     * downloadNote.
     */
    public final android.widget.LinearLayout addressList;
    public final android.widget.LinearLayout destinationArea;
    private final android.widget.TextView mBoundView2;
    private final android.widget.TextView mBoundView1;
    private final android.widget.TextView mBoundView3;
    private final android.widget.TextView mBoundView4;
    private final android.widget.TextView mBoundView5;
    public final android.widget.TextView downloadNote;
    /**
     * The only view that gets a click listener; its tag is also rewritten on every pass that has
     * the order or all bit.
     */
    private final android.widget.Button mBoundView6;
    private final android.widget.TextView mBoundView7;
    private final android.widget.TextView mBoundView8;
    // variables
    private DebouncedClickListener mListener;
    /**
     * Read into a local once per pass, so every view written in one pass comes from the same order
     * object.
     */
    private jp.sydatro.shop.android.models.ShopOrder mOrder;
    // listeners
    private CellOrderListBinding.ClickListener mClickListener;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * One bit per variable, 0x1 for the listener and 0x2 for the order; executeBindings tests them
     * only through the combined masks 0x5 and 0x6.
     */
    private static final long DIRTY_FLAG_SET_LISTENER = 0x1L;
    private static final long DIRTY_FLAG_SET_ORDER = 0x1L << 1;
    // included in every dirty check, so all bindings are refreshed
    private static final long DIRTY_FLAG_SET_ALL = 0x4L;

    /**
     * Maps the root into a 12-slot array (indices 0 to 11) and casts each slot to its view type; a
     * slot holding another type throws ClassCastException. Only the bound views 0 to 8 have their
     * tags cleared.
     */
    public CellOrderListBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.addressList = (android.widget.LinearLayout) bindings[11];
        this.destinationArea = (android.widget.LinearLayout) bindings[10];
        this.downloadNote = (android.widget.TextView) bindings[9];
        this.mBoundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (android.widget.TextView) bindings[1];
        this.mBoundView1.setTag(null);
        this.mBoundView2 = (android.widget.TextView) bindings[2];
        this.mBoundView2.setTag(null);
        this.mBoundView3 = (android.widget.TextView) bindings[3];
        this.mBoundView3.setTag(null);
        this.mBoundView4 = (android.widget.TextView) bindings[4];
        this.mBoundView4.setTag(null);
        this.mBoundView5 = (android.widget.TextView) bindings[5];
        this.mBoundView5.setTag(null);
        this.mBoundView6 = (android.widget.Button) bindings[6];
        this.mBoundView6.setTag(null);
        this.mBoundView7 = (android.widget.TextView) bindings[7];
        this.mBoundView7.setTag(null);
        this.mBoundView8 = (android.widget.TextView) bindings[8];
        this.mBoundView8.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with just the all bit. If neither setter has run yet, the first
        // pass then sets every text to null and attaches a null click listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping any pending variable bits; the all bit is in both
            // masks, so every view is still refreshed.
            mDirtyFlags = DIRTY_FLAG_SET_ALL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, e.g. 0x4 right after construction or 0x2 after setOrder,
            // until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setListener(DebouncedClickListener Listener) {
        // Stored outside the lock; null is allowed and detaches the button's listener on the next
        // pass.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= DIRTY_FLAG_SET_LISTENER;
        }
        notifyPropertyChanged(11);
        // The rebind is requested after the bit is set, so the pass it triggers sees this change.
        super.requestRebind();
    }
    /**
     * A null order is allowed; the next pass then writes null to all seven texts and to the button
     * tag.
     */
    public void setOrder(jp.sydatro.shop.android.models.ShopOrder Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= DIRTY_FLAG_SET_ORDER;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running during this pass
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DebouncedClickListener listener = mListener;
        // Stays null unless the listener mask matches and a non-null listener is set.
        CellOrderListBinding.ClickListener androidViewViewOnClickListenerListener = null;
        // The order locals all start null and stay null for a null order, which blanks the views
        // below.
        java.lang.String orderNumber = null;
        java.lang.String orderPurchaseTypeFormatted = null;
        java.lang.String orderCard = null;
        java.lang.String orderDatetime = null;
        java.lang.String orderAmountFormatted = null;
        java.lang.String orderId = null;
        jp.sydatro.shop.android.models.ShopOrder order = mOrder;
        java.lang.String orderQuantityFormatted = null;
        java.lang.String orderDestinations = null;

        // 0x5 is DIRTY_FLAG_SET_LISTENER (0x1) | DIRTY_FLAG_SET_ALL (0x4), so a change to only the
        // order skips this.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null listener leaves androidViewViewOnClickListenerListener null, so the button gets a
            // null listener below.
            if (listener != null) {
                // one listener stub is kept per binding and pointed at the current listener
                androidViewViewOnClickListenerListener = (mClickListener == null ? (mClickListener = new CellOrderListBinding.ClickListener()) : mClickListener).withListener(listener);
            }
        }
        // 0x6 is DIRTY_FLAG_SET_ORDER (0x2) | DIRTY_FLAG_SET_ALL (0x4); e.g. after only
        // setListener the flags are 0x1, and 0x1 & 0x6 = 0, so the texts keep their old values.
        if ((dirtyFlags & 0x6L) != 0) {

            if (order != null) {
                // read order.order_number
                orderNumber = order.order_number;
                // read order.formattedPurchaseType
                orderPurchaseTypeFormatted = order.formattedPurchaseType;
                // read order.card
                orderCard = order.card;
                // read order.created_at
                orderDatetime = order.created_at;
                // read order.formattedAmount
                orderAmountFormatted = order.formattedAmount;
                // read order.id
                orderId = order.id;
                // read order.formattedQuantity
                orderQuantityFormatted = order.formattedQuantity;
                // read order.destinations
                orderDestinations = order.destinations;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Uses the same 0x5 mask as the stub lookup, so an order-only pass never replaces the
            // attached listener with the null local.
            this.mBoundView6.setOnClickListener(androidViewViewOnClickListenerListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Fixed mapping: created_at to view 1, order_number to 2, formattedAmount to 3,
            // formattedQuantity to 4, formattedPurchaseType to 5, destinations to 7, card to 8.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView1, orderDatetime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView2, orderNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView3, orderAmountFormatted);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView4, orderQuantityFormatted);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView5, orderPurchaseTypeFormatted);
            // The view passed to the listener's onClick is this button, so its tag holds the id of
            // the order shown in the cell.
            this.mBoundView6.setTag(orderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView7, orderDestinations);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView8, orderCard);
        }
    }

    // Listener Stub Implementations
    // callback impls
    public static class ClickListener implements android.view.View.OnClickListener{
        /**
         * The listener the stub forwards to; the same stub is repointed on later passes.
         */
        private DebouncedClickListener value;
        /**
         * Returns this stub, or null for a null value, so the caller attaches no listener in that
         * case.
         */
        public CellOrderListBinding.ClickListener withListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // This binding only attaches the stub after withListener was given a non-null value.
            this.value.onClick(view);
        }
    }

    /**
     * Accepts only a view carrying this layout's tag; any other tag, including null, throws with
     * the tag in the message.
     */
    public static CellOrderListBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_order_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellOrderListBinding(bindingComponent, view);
    }

}
