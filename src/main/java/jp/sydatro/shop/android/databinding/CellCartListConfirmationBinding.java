/*
 * Holds the views of a cart cell on the confirmation screen and attaches two separate click
 * listeners: one for the confirm button and one for the icon. Each setter sets its own bit and
 * requests a rebind. executeBindings() takes and clears the flags under the lock, wraps non-null
 * listeners in reusable adapters, and updates only the views whose bit or the full-invalidation
 * bit 0x4 is set.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class CellCartListConfirmationBinding extends android.binding.ViewBinding  {
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cart_price, 3);
        sViewsWithIds.put(R.id.cart_count, 4);
        sViewsWithIds.put(R.id.cart_item_code, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }
    // views
    public final ImageView cartIcon;
    public final TextView cartCount;
    public final TextView cartItemCode;
    public final View divider;
    public final Button confirmButton;
    public final TextView cartPrice;
    public final RelativeLayout root;
    // variables
    private IconClickListener iconClickListener;
    private ConfirmClickListener confirmClickListener;
    private DebouncedClickListener confirmListener;
    private DebouncedClickListener iconListener;
    /**
     * Bits: 0x1 confirm listener, 0x2 icon listener, 0x4 full invalidation; -1 is replaced by 0x4
     * in the constructor.
     */
    private long mDirtyFlags = -1L;

    public CellCartListConfirmationBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: 0–2 are the tagged root, icon and button; 3–6 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cartIcon = (ImageView) bindings[1];
        this.cartIcon.setTag(null);
        this.cartCount = (TextView) bindings[4];
        this.cartItemCode = (TextView) bindings[5];
        this.divider = (View) bindings[6];
        this.confirmButton = (Button) bindings[2];
        this.confirmButton.setTag(null);
        this.cartPrice = (TextView) bindings[3];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    public void setConfirmListener(DebouncedClickListener confirmListener) {
        this.confirmListener = confirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setIconListener(DebouncedClickListener iconListener) {
        this.iconListener = iconListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setter's bit raised during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        DebouncedClickListener confirmListener = this.confirmListener;
        DebouncedClickListener iconListener = this.iconListener;
        android.view.View.OnClickListener confirmListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener iconListenerAndroidViewViewOnClickListener = null;

        // 0x5 covers the confirm bit plus full invalidation. Example: setIconListener alone leaves
        // 0x2, so 0x2 & 0x5 is 0 and the confirm button keeps its listener.
        if ((dirtyFlags & 0x5L) != 0) {

                if (confirmListener != null) {
                    // read confirmListener::onClick
                    if (this.confirmClickListener == null) {
                        this.confirmClickListener = new ConfirmClickListener();
                    }
                    confirmListenerAndroidViewViewOnClickListener = this.confirmClickListener.withDelegate(confirmListener );
            }
        }
        // 0x6 covers the icon bit plus full invalidation; the icon adapter is built once and
        // reused after that.
        if ((dirtyFlags & 0x6L) != 0) {

                if (iconListener != null) {
                    // read iconListener::onClick
                    if (this.iconClickListener == null) {
                        this.iconClickListener = new IconClickListener();
                    }
                    iconListenerAndroidViewViewOnClickListener = this.iconClickListener.withDelegate(iconListener);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null iconListener leaves the local null here, which removes the icon's click
            // listener.
            this.cartIcon.setOnClickListener(iconListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.confirmButton.setOnClickListener(confirmListenerAndroidViewViewOnClickListener);
        }
    }
    public static CellCartListConfirmationBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws.
        if (!"layout/cell_cart_list_confirmation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellCartListConfirmationBinding(bindingComponent, view);
    }
    /**
     * withDelegate returns null for a null delegate; otherwise onClick forwards to that non-null
     * delegate.
     */
    public static class IconClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public IconClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public ConfirmClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
