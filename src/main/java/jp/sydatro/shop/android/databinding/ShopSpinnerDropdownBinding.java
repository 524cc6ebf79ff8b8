/*
 * Binds the spinner's dropdown panel, a LinearLayout root with a title text view and a ListView,
 * exposed for callers to fill. The constructor maps the views and requests one rebind. With
 * nothing to bind, dirtyFlags only records that invalidation until executeBindings clears it.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.sydatro.shop.android.R;

public class ShopSpinnerDropdownBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_dropdown_title, 1);
        // The title maps to slot 1 and the list to slot 2. The private root is read from slot 0.
        sViewsWithIds.put(R.id.spinner_dropdown_list, 2);
    }
    
    // views
    private final LinearLayout root;
    public final ListView dropdownList;
    public final TextView dropdownTitle;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public ShopSpinnerDropdownBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the slot count: the root, the title and the list.
        final Object[] bindings =
            mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.dropdownList = (ListView) bindings[2];
        this.dropdownTitle = (TextView) bindings[1];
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

    public static ShopSpinnerDropdownBinding bind(View root,
            BindingComponent bindingComponent) {
        // An untagged root or a root from another layout fails this test and throws, and the
        // message shows the tag that was found.
        if (!"layout/shop_spinner_dropdown_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ShopSpinnerDropdownBinding(bindingComponent, root);
    }
    
    @Override
    protected void executeBindings() {
        // After this snapshot and clear, hasPendingBindings returns false until invalidateAll is
        // called again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
