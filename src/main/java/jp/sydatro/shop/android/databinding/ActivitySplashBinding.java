/*
 * Wraps the splash screen's inflated views, a root frame and an image view, so callers can use
 * them directly. It has no bound variables, so its only state is one dirty bit: the constructor
 * sets it, and the first rebind clears it.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;

public class ActivitySplashBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The image's id goes to slot 1 of the bindings array and the root frame takes slot 0,
        // which matches the count of 2 passed to mapBindings.
        sViewsWithIds.put(R.id.shop_image, 1);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.ImageView shopImage;
    // variables
    private long dirtyFlags = -1;
    /**
     * The flags start at -1, with every bit set, and invalidateAll at the end narrows them to 0x1,
     * so hasPendingBindings reports true from construction until the first executeBindings.
     */
    public ActivitySplashBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shopImage = (android.widget.ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, and with no variables nothing follows,
        // so a pass only ends the pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ActivitySplashBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Equals is called on the literal, so a view with a null tag also throws here rather than
        // failing on a null pointer.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
