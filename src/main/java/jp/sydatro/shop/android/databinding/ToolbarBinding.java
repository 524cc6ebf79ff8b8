/*
 * Binds a toolbar layout, a LinearLayout root holding a support Toolbar and a FrameLayout shadow,
 * exposed through fields. The constructor maps the views and requests a first rebind.
 * executeBindings has nothing to set and only clears the pending bit that invalidateAll left.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.sydatro.shop.android.R;

public class ToolbarBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // The toolbar maps to slot 1 and the shadow to slot 2. The root has no id entry and comes
        // from slot 0.
        sViewsWithIds.put(R.id.toolbar_shadow, 2);
    }
    
    // views
    private final LinearLayout root;
    public final Toolbar toolbar;
    public final FrameLayout toolbarShadow;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public ToolbarBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarShadow = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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

    public static ToolbarBinding bind(View root, BindingComponent bindingComponent) {
        // A root carrying any tag other than this layout string, or no tag at all, makes this
        // throw before any view is cast.
        if (!"layout/toolbar_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ToolbarBinding(bindingComponent, root);
    }
    
    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means hasPendingBindings reads false once
        // this pass has run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
