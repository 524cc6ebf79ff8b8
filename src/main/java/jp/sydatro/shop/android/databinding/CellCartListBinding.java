/*
 * Holds the views of one cart-list cell and sends clicks on the item button and the icon to a
 * single DebouncedClickListener. setCartListener sets bit 0x1 and requests a rebind;
 * executeBindings() takes and clears the flags under the lock and, when 0x1 or the
 * full-invalidation bit 0x2 is set, attaches one shared adapter to both views.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.views.CartCountSpinner;

public class CellCartListBinding extends android.binding.ViewBinding  {
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cart_type_icon, 4);
        sViewsWithIds.put(R.id.cart_type_label, 5);
        sViewsWithIds.put(R.id.cart_price_label, 6);
        sViewsWithIds.put(R.id.cart_item_code, 7);
        sViewsWithIds.put(R.id.cart_expiration, 8);
        sViewsWithIds.put(R.id.cart_count, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }
    // views
    public final TextView cartPriceLabel;
    public final CartCountSpinner cartCount;
    public final TextView cartExpiration;
    public final ImageView cartTypeIcon;
    public final Button cartItemButton;
    public final TextView cartItemCode;
    public final View cartFrameView;
    public final ImageView cartIcon;
    public final TextView cartTypeLabel;
    public final View divider;
    public final RelativeLayout root;
    // variables
    private CartClickListener cartClickListener;
    private DebouncedClickListener cartListener;
    /**
     * Bits: 0x1 cart listener, 0x2 full invalidation; -1 is replaced by 0x2 in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout cartFrame;

    public CellCartListBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots, indices 0 to 10; slots 0–3 are tagged views, 4–10 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cartPriceLabel = (TextView) bindings[6];
        this.cartCount = (CartCountSpinner) bindings[9];
        this.cartExpiration = (TextView) bindings[8];
        this.cartTypeIcon = (ImageView) bindings[4];
        this.cartItemButton = (Button) bindings[3];
        this.cartItemButton.setTag(null);
        this.cartItemCode = (TextView) bindings[7];
        // Slot 2 is read twice below: as the public View cartFrameView and as the private
        // FrameLayout cartFrame, both the same view.
        this.cartFrameView = (View) bindings[2];
        this.cartFrameView.setTag(null);
        this.cartIcon = (ImageView) bindings[1];
        this.cartIcon.setTag(null);
        this.cartTypeLabel = (TextView) bindings[5];
        this.divider = (View) bindings[10];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.cartFrame = (FrameLayout) bindings[2];
        this.cartFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setCartListener(DebouncedClickListener cartListener) {
        this.cartListener = cartListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setCartListener call made during this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        DebouncedClickListener cartListener = this.cartListener;
        android.view.View.OnClickListener cartListenerAndroidViewViewOnClickListener = null;

        // 0x3 matches either the listener bit or full invalidation, so both cases rebuild the
        // adapter.
        if ((dirtyFlags & 0x3L) != 0) {

                if (cartListener != null) {
                    // read cartListener::onClick
                    if (this.cartClickListener == null) {
                        this.cartClickListener = new CartClickListener();
                    }
                    cartListenerAndroidViewViewOnClickListener = this.cartClickListener.withDelegate(cartListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views get the same adapter, so they forward to the same listener; a null
            // listener clears both.
            this.cartItemButton.setOnClickListener(cartListenerAndroidViewViewOnClickListener);
            this.cartIcon.setOnClickListener(cartListenerAndroidViewViewOnClickListener);
        }
    }
    public static CellCartListBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws.
        if (!"layout/cell_cart_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellCartListBinding(bindingComponent, view);
    }
    /**
     * Returns null for a null delegate so no listener is attached; otherwise forwards every click
     * to the delegate.
     */
    public static class CartClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public CartClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
