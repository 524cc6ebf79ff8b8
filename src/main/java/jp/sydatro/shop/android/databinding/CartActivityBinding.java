/*
 * Binds the cart screen and wires its checkout button to a caller-supplied listener. The
 * constructor takes the checkout button, list, shadow, note, root and two value text views from
 * the mapped layout, and setCheckoutListener stores a DebouncedClickListener that executeBindings
 * later attaches to the button. dirtyFlags uses bit 0x1 for the listener and 0x2 for a full
 * invalidation. The setter and invalidateAll set bits and request a rebind, and executeBindings
 * takes the bits and clears them in one locked step. A reused CheckoutClickListener wraps the
 * caller's listener so the button receives a plain View.OnClickListener.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class CartActivityBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot of the bindings array its view is read from in the constructor.
        // Slot 0 (the root) and slot 1 (the checkout button) have no entry here.
        sViewsWithIds.put(R.id.value_item_count, 2);
        sViewsWithIds.put(R.id.value_sub_total, 3);
        sViewsWithIds.put(R.id.expiration_note, 4);
        sViewsWithIds.put(R.id.cart_shadow, 5);
        sViewsWithIds.put(R.id.cart_list, 6);
    }
    
    // views
    public final Button checkoutButton;
    public final ListView cartList;
    public final View cartShadow;
    public final TextView expirationNote;
    public final LinearLayout root;
    public final TextView valueItemCount;
    public final TextView valueSubTotal;
    
    private CheckoutClickListener checkoutClickListener;
    
    // variables
    private DebouncedClickListener checkoutListener;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public CartActivityBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.checkoutButton = (Button) bindings[1];
        this.checkoutButton.setTag(null);
        this.cartList = (ListView) bindings[6];
        this.cartShadow = (View) bindings[5];
        this.expirationNote = (TextView) bindings[4];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.valueItemCount = (TextView) bindings[2];
        this.valueSubTotal = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 stands for everything. executeBindings tests against 0x3, so a full
            // invalidation rewires the checkout button even if setCheckoutListener was never
            // called.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @SuppressWarnings("unused")
    @Override 
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public static CartActivityBinding bind(View root, BindingComponent bindingComponent) {
        if (!"layout/activity_cart_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CartActivityBinding(bindingComponent, root);
    }
    
    public void setCheckoutListener(DebouncedClickListener checkoutListener) {
        this.checkoutListener = checkoutListener;
        synchronized (this) {
        // Example: after the first pass has cleared the flags, one call here leaves dirtyFlags at
        // 0x1, and 0x1 & 0x3 is nonzero, so the next pass rebinds the button.
        dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means that a setter running during the pass
            // either lands in this snapshot or sets its bits after the clear, and those bits are
            // kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        
        DebouncedClickListener checkoutListener = this.checkoutListener;
        CheckoutClickListener androidViewViewOnClickListenerCheckoutListener = null;
        // The wrapper is created once per binding and reused, and withListener points it at the
        // current listener.
        if ((dirtyFlags & 0x3L) != 0) {
        if (checkoutListener != null) {
            if (checkoutClickListener == null) {
                checkoutClickListener = new CheckoutClickListener();
            }
            androidViewViewOnClickListenerCheckoutListener = checkoutClickListener.withListener(checkoutListener);
        }
        }
        

        // When checkoutListener is null, the local stays null and the button's click listener is
        // set to null, which drops the earlier handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.checkoutButton.setOnClickListener(androidViewViewOnClickListenerCheckoutListener);
        }
    }
    // Listener Stub Implementations
        public static class CheckoutClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public CheckoutClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // Returning null for a null listener lets the result go straight to
                // setOnClickListener to clear a handler.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                // Forwards each click to the wrapped listener. In the bindings shown, a wrapper is
                // installed on a view only after withListener has received a non-null listener.
                this.listener.onClick(view); 
            }
        }
}
