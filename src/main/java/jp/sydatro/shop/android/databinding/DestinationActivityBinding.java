/*
 * Binds the destination screen and wires its buttons to two caller-supplied listeners. The
 * constructor maps a scroll-view root, an address button, a card button, an edit-card button and
 * several layouts and text views. Two setters store DebouncedClickListeners, one for card actions
 * and one for the address button. dirtyFlags uses 0x1 for the card listener, 0x2 for the address
 * listener and 0x4 for a full invalidation. executeBindings checks each listener against its own
 * bit plus 0x4, so setting one listener leaves the other's buttons alone. The card listener is
 * shared by the card button and the edit-card button, and each listener is wrapped in its own
 * reused View.OnClickListener.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class DestinationActivityBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base, 4);
        sViewsWithIds.put(R.id.address_list, 5);
        sViewsWithIds.put(R.id.destination_card, 6);
        sViewsWithIds.put(R.id.card_last4, 7);
        // These ids map to slots 4 to 8. Slots 0 to 3 hold the root and the three buttons, which
        // the constructor reads from fixed slots.
        sViewsWithIds.put(R.id.card_expiration, 8);
    }
    
    // views
    public final Button addressButton;
    public final LinearLayout addressList;
    public final LinearLayout baseLayout;
    public final Button cardButton;
    public final TextView cardExpiration;
    public final TextView cardLast4;
    public final LinearLayout destinationCard;
    private final Button editCardButton;
    private final ScrollView root;
    
    private CardClickListener cardClickListener;
    private AddressClickListener addressClickListener;
    
    // variables
    private DebouncedClickListener cardActionListener;
    private DebouncedClickListener addressListener;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public DestinationActivityBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addressButton = (Button) bindings[1];
        // Each of the three buttons gets a tag holding the text of its own string resource, while
        // the root's tag is cleared instead.
        this.addressButton.setTag(addressButton.getResources().getString(R.string.action_destination_address));
        this.addressList = (LinearLayout) bindings[5];
        this.baseLayout = (LinearLayout) bindings[4];
        this.cardButton = (Button) bindings[3];
        this.cardButton.setTag(cardButton.getResources().getString(R.string.action_destination_card));
        this.cardExpiration = (TextView) bindings[8];
        this.cardLast4 = (TextView) bindings[7];
        this.destinationCard = (LinearLayout) bindings[6];
        this.root = (ScrollView) bindings[0];
        this.root.setTag(null);
        this.editCardButton = (Button) bindings[2];
        this.editCardButton.setTag(editCardButton.getResources().getString(R.string.action_destination_edit_card));
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both masks, 0x5 and 0x6, so the first pass sets click listeners on
            // all three buttons, even null ones.
            dirtyFlags = 0x4L;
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

    public static DestinationActivityBinding bind(View root,
            BindingComponent bindingComponent) {
        if (!"layout/activity_destination_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DestinationActivityBinding(bindingComponent, root);
    }
    
    public void setCardActionListener(DebouncedClickListener cardActionListener) {
        this.cardActionListener = cardActionListener;
        synchronized (this) {
        // Bit 0x1 is inside mask 0x5 only, so this rewires the card and edit-card buttons and not
        // the address button.
        dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setAddressListener(DebouncedClickListener addressListener) {
        this.addressListener = addressListener;
        synchronized (this) {
        // Bit 0x2 is inside mask 0x6 only, so this rewires only the address button.
        dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener cardActionListener = this.cardActionListener;
        CardClickListener androidViewViewOnClickListenerCardActionListener = null;
        DebouncedClickListener addressListener = this.addressListener;
        AddressClickListener androidViewViewOnClickListenerAddressListener = null;
        // 0x5 is the card bit 0x1 combined with the full-invalidation bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
        if (cardActionListener != null) {
            if (cardClickListener == null) {
                cardClickListener = new CardClickListener();
            }
            androidViewViewOnClickListenerCardActionListener = cardClickListener.withListener(cardActionListener);
        }
        }
        // 0x6 is the address bit 0x2 combined with 0x4. Example: after setAddressListener alone,
        // dirtyFlags is 0x2. 0x2 & 0x5 is 0, so the card buttons keep their listeners, while 0x2 &
        // 0x6 is 0x2, so the address button is rewired.
        if ((dirtyFlags & 0x6L) != 0) {
        if (addressListener != null) {
            if (addressClickListener == null) {
                addressClickListener = new AddressClickListener();
            }
            androidViewViewOnClickListenerAddressListener = addressClickListener.withListener(addressListener);
        }
        }
        

        if ((dirtyFlags & 0x6L) != 0) {
            this.addressButton.setOnClickListener(androidViewViewOnClickListenerAddressListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both card buttons receive the same wrapper instance, so a click on either one
            // reaches cardActionListener, and setting that listener to null clears both buttons.
            this.editCardButton.setOnClickListener(androidViewViewOnClickListenerCardActionListener);
            this.cardButton.setOnClickListener(androidViewViewOnClickListenerCardActionListener);
        }
    }
    // Listener Stub Implementations
        public static class CardClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public CardClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // Returns null for a null listener so the caller can pass the result straight to
                // setOnClickListener to clear a handler.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                // Hands the click to the card listener this wrapper was last pointed at.
                this.listener.onClick(view); 
            }
        }
        public static class AddressClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public AddressClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // Same null-in, null-out rule as the card wrapper, so a null address listener
                // removes the address button's handler.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                this.listener.onClick(view); 
            }
        }
}
