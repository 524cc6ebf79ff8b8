/*
 * Binds an address confirmation row: address text views, a button container, a divider, and a
 * positive and a negative button. One handler, set through setHandler, serves both buttons. When
 * its bit 0x1 or the invalidate bit 0x2 is set, executeBindings wraps it in a single cached
 * ButtonClickListener and attaches that same object to both buttons. The handler therefore
 * receives the clicked view and must tell the two buttons apart from it.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class CellAddressConfirmationBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven id-mapped views take slots 3 through 9. Slot 0 is the root, slot 1 the negative
        // button and slot 2 the positive button, ten slots in all.
        sViewsWithIds.put(R.id.address_name, 3);
        sViewsWithIds.put(R.id.address_zipcode, 4);
        sViewsWithIds.put(R.id.address_address1, 5);
        sViewsWithIds.put(R.id.address_address2, 6);
        sViewsWithIds.put(R.id.address_phone, 7);
        sViewsWithIds.put(R.id.address_buttons, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }
    // views
    public final android.widget.TextView address1;
    public final android.widget.TextView address2;
    public final android.widget.LinearLayout buttons;
    public final android.widget.TextView name;
    public final android.widget.TextView phone;
    public final android.widget.TextView zipcode;
    public final android.widget.Button positiveButton;
    public final View divider;
    public final android.widget.Button negativeButton;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private DebouncedClickListener handler;
    private long dirtyFlags = -1;
    public CellAddressConfirmationBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.address1 = (android.widget.TextView) bindings[5];
        this.address2 = (android.widget.TextView) bindings[6];
        this.buttons = (android.widget.LinearLayout) bindings[8];
        this.name = (android.widget.TextView) bindings[3];
        this.phone = (android.widget.TextView) bindings[7];
        this.zipcode = (android.widget.TextView) bindings[4];
        this.positiveButton = (android.widget.Button) bindings[2];
        this.positiveButton.setTag(null);
        this.divider = (View) bindings[9];
        this.negativeButton = (android.widget.Button) bindings[1];
        this.negativeButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the invalidate bit alone; the handler bit need not
                // survive, since mask 0x3 covers both bits.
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

    public void setHandler(DebouncedClickListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Handler bit 0x1 is set under the same lock that executeBindings uses to snapshot and
            // clear the flags.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener handler = this.handler;
        jp.sydatro.shop.android.databinding.CellAddressConfirmationBinding.ButtonClickListener androidViewViewOnClickListenerHandlerJavaLangObjectNull = null;

        // Runs when the handler changed or everything was invalidated. With flags 0x1, 0x1 & 0x3 =
        // 1 and the block runs; with flags 0 it is skipped, and both buttons keep their current
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {


            if (handler != null) {
                // read handler::onClick
                androidViewViewOnClickListenerHandlerJavaLangObjectNull = (((listener == null) ? (listener = new jp.sydatro.shop.android.databinding.CellAddressConfirmationBinding.ButtonClickListener()) : listener).setHandler(handler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both buttons get the same listener, or both get null when no handler is set.
            this.positiveButton.setOnClickListener(androidViewViewOnClickListenerHandlerJavaLangObjectNull);
            this.negativeButton.setOnClickListener(androidViewViewOnClickListenerHandlerJavaLangObjectNull);
        }
    }
    public static CellAddressConfirmationBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_address_confirmation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellAddressConfirmationBinding(bindingComponent, view);
    }
    private ButtonClickListener listener;
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener handler;
        public ButtonClickListener setHandler(DebouncedClickListener handler) {
            this.handler = handler;
            // Returns this only for a non-null handler, so the result is null exactly when there
            // is nothing to forward to.
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onClick(view); 
        }
    }
}
