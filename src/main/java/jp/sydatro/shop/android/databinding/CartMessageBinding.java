/*
 * Binds a message layout, a FrameLayout root containing a dialog LinearLayout with an icon and a
 * message text view, which callers fill in through the public fields. The constructor maps the
 * views and requests one rebind. With no bindable variables, dirtyFlags only records that
 * invalidation, and hasPendingBindings reports true until executeBindings has run.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;

public class CartMessageBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_dialog, 1);
        sViewsWithIds.put(R.id.cart_dialog_icon, 2);
        // The three ids map to slots 1 to 3 of the bindings array. Slot 0 is the root, which has
        // no id entry and is read from its fixed slot.
        sViewsWithIds.put(R.id.cart_dialog_message, 3);
    }
    
    // views
    public final LinearLayout dialog;
    public final ImageView dialogIcon;
    public final TextView dialogMessage;
    /**
     * The root is kept private, and only the dialog and its two children are public.
     */
    private final FrameLayout root;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public CartMessageBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.dialog = (LinearLayout) bindings[1];
        this.dialogIcon = (ImageView) bindings[2];
        this.dialogMessage = (TextView) bindings[3];
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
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

    public static CartMessageBinding bind(View root, BindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout string, including one with no tag, makes
        // this throw, and the message carries the tag that was found.
        if (!"layout/view_cart_message_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CartMessageBinding(bindingComponent, root);
    }
    
    @Override
    protected void executeBindings() {
        // Nothing is bound here. The pass only clears the pending flag set by invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
