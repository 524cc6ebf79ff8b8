/*
 * Wraps an inflated layout whose root is a FrameLayout holding a ShopSpinner and exposes both
 * views as fields. bind checks the root's tag, and then the constructor reads the views out of the
 * array returned by mapBindings and requests a first rebind. No variables are bound, so the only
 * state is dirtyFlags, which invalidateAll sets and executeBindings clears under the same lock.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.views.ShopSpinner;

public class AlbumSpinnerBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The spinner's id maps to slot 1 of the bindings array, which is where the constructor
        // reads albumSpinner from; slot 0 holds the root container.
        sViewsWithIds.put(R.id.album_spinner, 1);
    }
    
    // views
    public final ShopSpinner albumSpinner;
    public final FrameLayout spinnerContainer;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public AlbumSpinnerBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.albumSpinner = (ShopSpinner) bindings[1];
        this.spinnerContainer = (FrameLayout) bindings[0];
        this.spinnerContainer.setTag(null);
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

    public static AlbumSpinnerBinding bind(View root, BindingComponent bindingComponent) {
        // A root with no tag or with any other tag fails this equals test, so binding the wrong
        // layout throws here rather than failing later on a cast.
        if (!"layout/spinner_shop_album_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new AlbumSpinnerBinding(bindingComponent, root);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
