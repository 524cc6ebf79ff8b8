/*
 * Maps the registration info header: a LinearLayout root and a mailAddress text view, exposed for
 * callers to set. There are no variables, so the only state is one flag bit. invalidateAll sets it
 * and executeBindings clears it.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class RegistrationInfoHeaderBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * The mail address view is at slot 1, after the root at 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.mail_address, 1);
    }
    // views
    public final android.widget.TextView mailAddress;
    private final android.widget.LinearLayout mBoundView0;

    // runtime flags
    private long mDirtyFlags = -1L;

    private static final long DIRTY_FLAG_SET_ALL = 0x1L;

    public RegistrationInfoHeaderBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots; the root's tag is cleared and the text view's is kept.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mailAddress = (android.widget.TextView) bindings[1];
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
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
        synchronized(this) {
            // Nothing to bind, so the pass only resets the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws with the found tag unless the view is tagged for this layout.
     */
    public static RegistrationInfoHeaderBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/registration_info_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegistrationInfoHeaderBinding(bindingComponent, view);
    }

}
