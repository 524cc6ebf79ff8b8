/*
 * Holds the views of the address-selection layout and attaches four click listeners through a
 * dirty-bit rebinding scheme. Each setter stores its DebouncedClickListener, sets its own bit and
 * requests a rebind. executeBindings() later takes and clears the bits under the lock, wraps each
 * non-null listener in a reusable adapter, and calls setOnClickListener only on views whose bit or
 * the full-invalidation bit is set. bind() accepts only a root carrying this layout's tag.
 */
package jp.sydatro.shop.android.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class ActivityAddressSelectionBinding extends android.binding.ViewBinding  {
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots 5–13 in the bindings array; slots 0–4, read in the constructor,
     * are not in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_lead, 5);
        sViewsWithIds.put(R.id.address_area, 6);
        sViewsWithIds.put(R.id.info_address, 7);
        sViewsWithIds.put(R.id.address_cells, 8);
        sViewsWithIds.put(R.id.card_area, 9);
        sViewsWithIds.put(R.id.info_card, 10);
        sViewsWithIds.put(R.id.card, 11);
        sViewsWithIds.put(R.id.value_card_number, 12);
        sViewsWithIds.put(R.id.value_card_expiration, 13);
    }
    // views
    public final LinearLayout addressArea;
    public final LinearLayout addressCells;
    public final Button addAddressButton;
    public final Button cardButton;
    public final CardView card;
    public final ImageView infoAddress;
    public final ImageView infoCard;
    public final Button orderButton;
    public final LinearLayout cardArea;
    public final ImageView editCardIcon;
    public final TextView textLead;
    public final TextView valueCardExpiration;
    public final TextView valueCardNumber;
    public final LinearLayout rootLayout;
    // variables
    private OrderClickListener orderClickListener;
    private CardClickListener cardClickListener;
    private EditCardClickListener editCardClickListener;
    private AddAddressClickListener addAddressClickListener;
    private DebouncedClickListener addAddressListener;
    private DebouncedClickListener orderListener;
    private DebouncedClickListener editCardListener;
    private DebouncedClickListener cardListener;
    /**
     * Starts with all bits set; invalidateAll() in the constructor narrows this to 0x10 before any
     * binding pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddressSelectionBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 is the slot count, indices 0 to 13, used by the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.addressArea = (LinearLayout) bindings[6];
        this.addressCells = (LinearLayout) bindings[8];
        this.editCardIcon = (ImageView) bindings[2];
        // After mapping, each clickable view's tag is overwritten with an action string resource,
        // while rootLayout's tag is cleared.
        this.editCardIcon.setTag(this.editCardIcon.getResources().getString(R.string.action_address_selection_edit_card));
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addAddressButton = (Button) bindings[1];
        this.addAddressButton.setTag(this.addAddressButton.getResources().getString(R.string.action_address_selection_add_address));
        this.cardButton = (Button) bindings[3];
        this.cardButton.setTag(this.cardButton.getResources().getString(R.string.action_address_selection_card));
        this.orderButton = (Button) bindings[4];
        this.orderButton.setTag(this.orderButton.getResources().getString(R.string.action_address_selection_order));
        this.card = (CardView) bindings[11];
        this.cardArea = (LinearLayout) bindings[9];
        this.infoAddress = (ImageView) bindings[7];
        this.infoCard = (ImageView) bindings[10];
        this.textLead = (TextView) bindings[5];
        this.valueCardExpiration = (TextView) bindings[13];
        this.valueCardNumber = (TextView) bindings[12];
        setRootTag(root);
        // Schedules the first pass, which sets the click listener on all four views, clearing it
        // where the listener is still null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit. Every mask in executeBindings() (0x11, 0x12, 0x14, 0x18)
                // includes it, so the next pass rebinds all four views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including a single setter's bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setAddAddressListener(DebouncedClickListener addAddressListener) {
        this.addAddressListener = addAddressListener;
        synchronized(this) {
            // Bits: 0x1 add address, 0x2 order, 0x4 edit card, 0x8 card; 0x10 is full
            // invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // Only requests a rebind; the views change when executeBindings() runs later.
        super.requestRebind();
    }
    public void setOrderListener(DebouncedClickListener orderListener) {
        this.orderListener = orderListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setEditCardListener(DebouncedClickListener editCardListener) {
        this.editCardListener = editCardListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setCardListener(DebouncedClickListener cardListener) {
        this.cardListener = cardListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter called during this pass
            // sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DebouncedClickListener addAddressListener = this.addAddressListener;
        DebouncedClickListener orderListener = this.orderListener;
        DebouncedClickListener editCardListener = this.editCardListener;
        DebouncedClickListener cardListener = this.cardListener;
        // These stay null when a listener is null, so a cleared listener removes the view's click
        // listener below.
        android.view.View.OnClickListener addAddressListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener orderListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener editCardListenerAndroidViewViewOnClickListener = null;
        ActivityAddressSelectionBinding.CardClickListener cardListenerAndroidViewViewOnClickListener = null;

        // Example: after setOrderListener alone the flags are 0x2; 0x2 & 0x11 is 0, so this block
        // is skipped, and only the 0x12 blocks run.
        if ((dirtyFlags & 0x11L) != 0) {

                if (addAddressListener != null) {
                    // read addAddressListener::onClick
                    if (this.addAddressClickListener == null) {
                        this.addAddressClickListener = new AddAddressClickListener();
                    }
                    addAddressListenerAndroidViewViewOnClickListener = this.addAddressClickListener.withDelegate(addAddressListener);
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

                if (orderListener != null) {
                    // read orderListener::onClick
                    if (this.orderClickListener == null) {
                        this.orderClickListener = new OrderClickListener();
                    }
                    orderListenerAndroidViewViewOnClickListener = this.orderClickListener.withDelegate(orderListener);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

                if (editCardListener != null) {
                    // read editCardListener::onClick
                    if (this.editCardClickListener == null) {
                        this.editCardClickListener = new EditCardClickListener();
                    }
                    editCardListenerAndroidViewViewOnClickListener = this.editCardClickListener.withDelegate(editCardListener);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                if (cardListener != null) {
                    // read cardListener::onClick
                    if (this.cardClickListener == null) {
                        this.cardClickListener = new CardClickListener();
                    }
                    // Typed as CardClickListener rather than OnClickListener, which is still valid
                    // for setOnClickListener.
                    cardListenerAndroidViewViewOnClickListener = this.cardClickListener.withDelegate(cardListener);
            }
        }
        // Views are updated only after all four adapters are resolved, each under the same mask
        // that produced its value.
        if ((dirtyFlags & 0x14L) != 0) {

            this.editCardIcon.setOnClickListener(editCardListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.addAddressButton.setOnClickListener(addAddressListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.cardButton.setOnClickListener(cardListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.orderButton.setOnClickListener(orderListenerAndroidViewViewOnClickListener);
        }
    }
    public static ActivityAddressSelectionBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Any other tag, including null, throws, so this binding is never built on a different
        // layout.
        if (!"layout/activity_address_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddressSelectionBinding(bindingComponent, view);
    }
    /**
     * Each adapter forwards clicks to its delegate; withDelegate returns null for a null delegate
     * so the view gets no listener.
     */
    public static class CardClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public CardClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings calls withDelegate only with a
            // non-null listener before attaching this adapter.
            this.value.onClick(arg0); 
        }
    }
    public static class EditCardClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public EditCardClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    public static class AddAddressClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public AddAddressClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    public static class OrderClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public OrderClickListener withDelegate(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
}
