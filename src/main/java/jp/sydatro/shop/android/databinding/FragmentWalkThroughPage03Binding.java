/*
 * Maps the third walk-through page the same way as its siblings: a RelativeLayout root with top,
 * main and text images, exposed and never written. There are no variables, so invalidateAll sets
 * bit 0x1 and executeBindings only clears it.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class FragmentWalkThroughPage03Binding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Top image at slot 1, main at 2, text at 3; the root takes slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.walk_through_03_top, 1);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.walk_through_03_main, 2);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.walk_through_03_text, 3);
    }
    // views
    private final android.widget.RelativeLayout mBoundView0;
    /**
     * Exposed only; no pass writes these images.
     */
    public final android.widget.ImageView walkThrough03Main;
    public final android.widget.ImageView walkThrough03Text;
    public final android.widget.ImageView walkThrough03Top;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * The one flag this binding has.
     */
    private static final long DIRTY_FLAG_SET_ALL = 0x1L;

    public FragmentWalkThroughPage03Binding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, indices 0 to 3; only the root's tag is cleared here.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mBoundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.walkThrough03Main = (android.widget.ImageView) bindings[2];
        this.walkThrough03Text = (android.widget.ImageView) bindings[3];
        // The top image sits at slot 1 even though it is declared last.
        this.walkThrough03Top = (android.widget.ImageView) bindings[1];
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
        // The flags go back to 0; no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws with the found tag unless the view is tagged for this layout.
     */
    public static FragmentWalkThroughPage03Binding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_walk_through_page_03_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWalkThroughPage03Binding(bindingComponent, view);
    }

}
