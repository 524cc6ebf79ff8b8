/*
 * Wraps a layout whose root is a single ImageView, exposed as mBoundView0. Nothing is data-bound,
 * so executeBindings only clears the flag that invalidateAll sets.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class FragmentPhotoViewerBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only view is the root, which sits at slot 0 without an id entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView mBoundView0;

    // runtime flags
    private long mDirtyFlags = -1L;

    private static final long DIRTY_FLAG_SET_ALL = 0x1L;

    public FragmentPhotoViewerBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, the root ImageView, whose tag is cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mBoundView0 = (android.widget.ImageView) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // Sets the single bit, making hasPendingBindings true until the next pass.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Only a view tagged for this layout is accepted; otherwise it throws with the tag.
     */
    public static FragmentPhotoViewerBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_photo_viewer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPhotoViewerBinding(bindingComponent, view);
    }

}
