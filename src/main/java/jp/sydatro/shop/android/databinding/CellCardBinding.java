/*
 * Binds a payment card cell: a brand image, card number, expiration and a credit text inside a
 * CardView root, with a click handler attached to the brand image only. setHandler stores the
 * handler and sets bit 0x1, and invalidateAll sets 0x2. When either bit is set, executeBindings
 * wraps the handler in a lazily created CardClickListener that is reused across passes. setHandler
 * reports no property change; it only ORs in its bit and requests a rebind.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class CellCardBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Three ids map to slots 2 through 4. Slot 0 is the CardView root and slot 1 the brand
        // image, five in all.
        sViewsWithIds.put(R.id.text_credit, 2);
        sViewsWithIds.put(R.id.card_number, 3);
        sViewsWithIds.put(R.id.card_expiration, 4);
    }
    // views
    public final android.widget.ImageView cardBrand;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.TextView expiration;
    public final android.widget.TextView cardNumber;
    public final android.widget.TextView creditText;
    // variables
    private DebouncedClickListener handler;
    private long dirtyFlags = -1;
    public CellCardBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardBrand = (android.widget.ImageView) bindings[1];
        this.cardBrand.setTag(null);
        // The CardView is itself the root, so it is both slot 0 and the view later passed to
        // setRootTag.
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.expiration = (android.widget.TextView) bindings[4];
        this.cardNumber = (android.widget.TextView) bindings[3];
        this.creditText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate bit 0x2 overwrites any pending handler bit, which the 0x3 mask
                // still covers.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setHandler(DebouncedClickListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Handler bit 0x1 is set under the lock that executeBindings shares.
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener handler = this.handler;
        jp.sydatro.shop.android.databinding.CellCardBinding.CardClickListener androidViewViewOnClickListenerHandlerJavaLangObjectNull = null;

        // 0x3 covers both bits. For example, right after construction the flags are 0x2, so with
        // no handler yet the brand image gets a null listener.
        if ((dirtyFlags & 0x3L) != 0) {


            if (handler != null) {
                // read handler::onClick
                androidViewViewOnClickListenerHandlerJavaLangObjectNull = (((listener == null) ? (listener = new jp.sydatro.shop.android.databinding.CellCardBinding.CardClickListener()) : listener).setHandler(handler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the brand image gets a click listener from this binding; the card view, number
            // and expiration get none here.
            this.cardBrand.setOnClickListener(androidViewViewOnClickListenerHandlerJavaLangObjectNull);
        }
    }
    public static CellCardBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellCardBinding(bindingComponent, view);
    }
    private CardClickListener listener;
    public static class CardClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener handler;
        public CardClickListener setHandler(DebouncedClickListener handler) {
            this.handler = handler;
            // Returns null for a null handler, which matches the null local used when no handler
            // is set.
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onClick(view); 
        }
    }
}
