/*
 * Maps the three views of the cvc_info layout and exposes the image and the text. There are no
 * variables, so executeBindings only clears the flags. invalidateAll sets the single bit 0x1, and
 * hasPendingBindings stays true until the next pass clears it.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class CvcInfoBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Registers two ids at slots 1 and 2; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.cvc_info_text, 1);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.cvc_image, 2);
    }
    // views
    public final android.widget.ImageView cvcImage;
    public final android.widget.TextView cvcInfoText;
    private final android.widget.LinearLayout mBoundView0;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * The only flag, so invalidateAll sets every bit this binding uses.
     */
    private static final long DIRTY_FLAG_SET_ALL = 0x1L;

    public CvcInfoBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots; only the root's tag is cleared, and the text and image keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cvcImage = (android.widget.ImageView) bindings[2];
        this.cvcInfoText = (android.widget.TextView) bindings[1];
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        // The resulting pass writes nothing; it only moves the flags back to 0.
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
        // No view depends on data, so the pass just resets the flags to 0.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Rejects any view whose tag is not this layout's, throwing with that tag.
     */
    public static CvcInfoBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cvc_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CvcInfoBinding(bindingComponent, view);
    }

}
