/*
 * Shows one shop address in an order list by copying the name, one-line address and phone of a
 * ShopAddress into three text views, with a divider exposed for callers. setAddress stores the
 * address and marks bit 0x1, and invalidateAll marks 0x2. executeBindings rereads the three fields
 * whenever either bit is set. A null address blanks all three texts, because null strings are
 * passed.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.models.ShopAddress;

public class CellAddressInOrderListBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider has an id, in slot 4. The root and the three text views fill slots 0
        // through 3 without ids, five in all.
        sViewsWithIds.put(R.id.address_divider, 4);
    }
    // views
    public final View divider;
    public final android.widget.TextView name;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView addressLine;
    private final android.widget.TextView phone;
    // variables
    private ShopAddress address;
    private long dirtyFlags = -1;
    public CellAddressInOrderListBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[4];
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressLine = (android.widget.TextView) bindings[2];
        this.addressLine.setTag(null);
        this.phone = (android.widget.TextView) bindings[3];
        this.phone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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

    public void setAddress(ShopAddress Address) {
        this.address = Address;
        synchronized(this) {
            // Bit 0x1 marks the address as changed, and it is ORed in under the lock so a pending
            // invalidate bit is kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read once into a local, and all three texts are copied from that one
        // reference, so they come from the same address object.
        ShopAddress address = this.address;
        java.lang.String addressAddressOneLine = null;
        java.lang.String addressName = null;
        java.lang.String addressPhone = null;

        // Example: a new address gives flags 0x1, and 0x1 & 0x3 is not 0, so the fields are read.
        // A pass with no bits set skips both blocks and leaves the texts as they were.
        if ((dirtyFlags & 0x3L) != 0) {



            if (address != null) {
                // read shopAddress::name
                addressName = address.name;
                // read shopAddress::phone
                addressPhone = address.phone;
                // read shopAddress::addressOneLine
                addressAddressOneLine = address.addressOneLine;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The texts are set even when the locals are still null, which clears the name,
            // address line and phone for a null address.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, addressName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressLine, addressAddressOneLine);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phone, addressPhone);
        }
    }
    public static CellAddressInOrderListBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_address_in_order_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellAddressInOrderListBinding(bindingComponent, view);
    }
}
