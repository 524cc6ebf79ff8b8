/*
 * Maps the loader layout: a FrameLayout root wrapping a ProgressBar, both exposed. Nothing is
 * data-bound, so executeBindings only clears the flag bit that invalidateAll sets.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class LoaderBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * One id, the progress bar, at slot 1; the root is slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.circle_loader, 1);
    }
    // views
    public final android.widget.ProgressBar circleLoader;
    /**
     * Public and also tag-cleared in the constructor, unlike the progress bar.
     */
    public final android.widget.FrameLayout mBoundView0;

    // runtime flags
    private long mDirtyFlags = -1L;

    private static final long DIRTY_FLAG_SET_ALL = 0x1L;

    public LoaderBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots; only the root's tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.circleLoader = (android.widget.ProgressBar) bindings[1];
        this.mBoundView0 = (android.widget.FrameLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = DIRTY_FLAG_SET_ALL;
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
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass, since there are no variables.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Only a view tagged for the loader layout is accepted; otherwise it throws with that tag.
     */
    public static LoaderBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/loader_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoaderBinding(bindingComponent, view);
    }

}
