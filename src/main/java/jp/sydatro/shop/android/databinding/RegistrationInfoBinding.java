/*
 * Holds the container and the ListView of the registration info layout, which the constructor
 * finds once through mapBindings. There is nothing to bind, so invalidateAll sets 0x1 and
 * executeBindings only swaps the bits back to zero.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.sydatro.shop.android.R;

public class RegistrationInfoBinding extends android.binding.ViewBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the list has an id entry, at slot 1. Slot 0 is the root container, and mapBindings
        // is told there are 2 slots.
        sViewsWithIds.put(R.id.class_list, 1);
    }
    public final LinearLayout classListContainer;
    public final ListView classList;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1;
    public RegistrationInfoBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.classListContainer = (LinearLayout) bindings[0];
        this.classListContainer.setTag(null);
        this.classList = (ListView) bindings[1];
        setRootTag(root);
        this.invalidateAll();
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * A root whose tag is missing or names another layout throws RuntimeException with that tag in
     * the message.
     */
    public static RegistrationInfoBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if ("layout/activity_registration_info_0".equals(view.getTag())) {
            return new RegistrationInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
