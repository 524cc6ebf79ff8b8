/*
 * Binds a custom spinner layout: a LinearLayout root holding a text view and an underline view,
 * with the whole root as the click target. setListener stores a DebouncedClickListener under bit
 * 0x1 and invalidateAll sets 0x2. When either bit is set, executeBindings wraps the listener in a
 * reused SpinnerClickListener and installs it on the root. A null listener installs a null click
 * listener, which removes the previous one.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class ShopSpinnerBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_text, 1);
        // The text and underline map to slots 1 and 2. The root has no id entry and is read from
        // slot 0.
        sViewsWithIds.put(R.id.spinner_underline, 2);
    }
    
    // views
    public final LinearLayout spinnerRoot;
    public final TextView spinnerText;
    public final View spinnerUnderline;
    
    private SpinnerClickListener clickListener;
    
    // variables
    private DebouncedClickListener listener;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public ShopSpinnerBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.spinnerRoot = (LinearLayout) bindings[0];
        this.spinnerRoot.setTag(null);
        this.spinnerText = (TextView) bindings[1];
        this.spinnerUnderline = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 falls inside the 0x3 mask, so the first pass installs the root's click
            // listener even if setListener is never called, and it installs null in that case.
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

    public static ShopSpinnerBinding bind(View root, BindingComponent bindingComponent) {
        if (!"layout/shop_spinner_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ShopSpinnerBinding(bindingComponent, root);
    }
    
    public void setListener(DebouncedClickListener listener) {
        this.listener = listener;
        synchronized (this) {
        // Example: with the flags cleared, this sets dirtyFlags to 0x1, and 0x1 & 0x3 is nonzero,
        // so the next pass re-points the wrapper at the new listener.
        dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        
        // Copying the field to a local keeps the listener fixed for the rest of the pass.
        DebouncedClickListener listener = this.listener;
        SpinnerClickListener androidViewViewOnClickListenerListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
        if (listener != null) {
            if (clickListener == null) {
                // The wrapper is created on the first non-null listener and reused after that, so
                // later passes only swap its target.
                clickListener = new SpinnerClickListener();
            }
            androidViewViewOnClickListenerListener = clickListener.withListener(listener);
        }
        }
        

        if ((dirtyFlags & 0x3L) != 0) {
            // The click listener goes on the root rather than on the text, so a tap anywhere in
            // the spinner reaches the listener.
            this.spinnerRoot.setOnClickListener(androidViewViewOnClickListenerListener);
        }
    }
    // Listener Stub Implementations
        public static class SpinnerClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public SpinnerClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // A null listener gives a null result, which clears the root's handler when it is
                // passed to setOnClickListener.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                // Forwards the click to the stored DebouncedClickListener.
                this.listener.onClick(view); 
            }
        }
}
