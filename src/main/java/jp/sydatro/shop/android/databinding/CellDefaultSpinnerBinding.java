/*
 * Binding for a spinner cell whose only view, the root TextView, is exposed as spinnerText; it has
 * no variables, so its dirty flags are set and cleared without touching any view.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class CellDefaultSpinnerBinding extends android.binding.ViewBinding  {
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view other than the root needs a slot.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    public final TextView spinnerText;

    public CellDefaultSpinnerBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot, index 0, holding the root TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.spinnerText = (TextView) bindings[0];
        this.spinnerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it is set only here.
                mDirtyFlags = 0x1L;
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

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so this pass only clears the dirty flags. hasPendingBindings() then returns
        // false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static CellDefaultSpinnerBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws.
        if (!"layout/cell_default_spinner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellDefaultSpinnerBinding(bindingComponent, view);
    }
}
