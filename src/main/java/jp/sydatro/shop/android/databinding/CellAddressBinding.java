/*
 * Binds one address cell: text views for the name, zipcode, two address lines and phone, a
 * checkbox, an edit icon and the card around them. It has two independent click handlers, one for
 * the card and one for the icon. Each setter ORs in its own dirty bit (card 0x1, icon 0x2), and
 * invalidateAll sets 0x4; executeBindings takes the bits and rebinds only a listener whose own bit
 * or the invalidate bit is set. Each side keeps one lazily made listener object whose handler is
 * swapped on each pass.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class CellAddressBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Six ids map to slots 3 through 8, while slots 0 to 2 (root, card and edit icon) are
        // reached without ids, giving the nine slots passed to mapBindings.
        sViewsWithIds.put(R.id.address_check, 3);
        sViewsWithIds.put(R.id.address_name, 4);
        sViewsWithIds.put(R.id.address_zipcode, 5);
        sViewsWithIds.put(R.id.address_address1, 6);
        sViewsWithIds.put(R.id.address_address2, 7);
        sViewsWithIds.put(R.id.address_phone, 8);
    }
    // views
    public final android.widget.TextView address1;
    public final android.widget.TextView address2;
    public final android.support.v7.widget.CardView addressCard;
    public final android.widget.CheckBox checkBox;
    public final android.widget.ImageView editIcon;
    public final android.widget.TextView name;
    public final android.widget.TextView phone;
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView zipcode;
    // variables
    private DebouncedClickListener iconHandler;
    private DebouncedClickListener cardHandler;
    private long dirtyFlags = -1;
    public CellAddressBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.address1 = (android.widget.TextView) bindings[6];
        this.address2 = (android.widget.TextView) bindings[7];
        this.addressCard = (android.support.v7.widget.CardView) bindings[1];
        this.addressCard.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.editIcon = (android.widget.ImageView) bindings[2];
        // Unlike the other bound views, the edit icon keeps a tag: it is set to the string
        // resource action_address_selection_edit_icon, read through the icon's own resources.
        this.editIcon.setTag(this.editIcon.getResources().getString(R.string.action_address_selection_edit_icon));
        this.name = (android.widget.TextView) bindings[4];
        this.phone = (android.widget.TextView) bindings[8];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.zipcode = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit. It lies outside both setter bits and is part of both
                // masks, 0x5 and 0x6, so it refreshes both listeners.
                dirtyFlags = 0x4L;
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

    public void setCardHandler(DebouncedClickListener CardHandler) {
        this.cardHandler = CardHandler;
        synchronized(this) {
            // Card bit 0x1 is ORed in under the lock, so a pending icon or invalidate bit is kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setIconHandler(DebouncedClickListener IconHandler) {
        this.iconHandler = IconHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener cardHandler = this.cardHandler;
        DebouncedClickListener iconHandler = this.iconHandler;
        jp.sydatro.shop.android.databinding.CellAddressBinding.CardClickListener androidViewViewOnClickListenerCardHandlerJavaLangObjectNull = null;

        // 0x5 is the card bit 0x1 plus the invalidate bit 0x4. For example, after only
        // setIconHandler the flags are 0x2: 0x2 & 0x5 = 0, so the card listener is left alone,
        // while 0x2 & 0x6 = 0x2 refreshes the icon.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null card handler leaves the local null, so the card's click listener is set to
            // null below; the cached cardListener keeps its old handler but is no longer attached.
            if (cardHandler != null) {
                // read cardHandler::onClick
                androidViewViewOnClickListenerCardHandlerJavaLangObjectNull = (((cardListener == null) ? (cardListener = new jp.sydatro.shop.android.databinding.CellAddressBinding.CardClickListener()) : cardListener).setHandler(cardHandler));
            }
        }
        jp.sydatro.shop.android.databinding.CellAddressBinding.IconClickListener androidViewViewOnClickListenerIconHandlerJavaLangObjectNull = null;
        // 0x6 is the icon bit 0x2 plus the invalidate bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {


            if (iconHandler != null) {
                // read iconHandler::onClick
                androidViewViewOnClickListenerIconHandlerJavaLangObjectNull = (((iconListener == null) ? (iconListener = new jp.sydatro.shop.android.databinding.CellAddressBinding.IconClickListener()) : iconListener).setHandler(iconHandler));
            }
        }
        // Both listeners are computed first and then applied, each under the same mask used to
        // compute it, so a view is touched only when its local was recalculated.
        if ((dirtyFlags & 0x5L) != 0) {

            this.addressCard.setOnClickListener(androidViewViewOnClickListenerCardHandlerJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.editIcon.setOnClickListener(androidViewViewOnClickListenerIconHandlerJavaLangObjectNull);
        }
    }
    public static CellAddressBinding bind(View view) {
        // Uses the default component from BindingFacade and leaves the tag check to the other
        // overload.
        return bind(view, android.binding.BindingFacade.getDefaultComponent());
    }
    public static CellAddressBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellAddressBinding(bindingComponent, view);
    }
    private CardClickListener cardListener;
    /**
     * Adapts a DebouncedClickListener to View.OnClickListener. The binding keeps one instance and
     * attaches it only while it holds a non-null handler.
     */
    public static class CardClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener handler;
        public CardClickListener setHandler(DebouncedClickListener handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onClick(view); 
        }
    }

    private IconClickListener iconListener;
    /**
     * The same kind of adapter as the card's, kept as a separate instance so that the icon and
     * card handlers can change independently.
     */
    public static class IconClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener handler;
        public IconClickListener setHandler(DebouncedClickListener handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onClick(view); 
        }
    }
}
