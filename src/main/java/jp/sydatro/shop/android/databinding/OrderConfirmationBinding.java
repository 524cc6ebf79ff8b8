/*
 * Binds the order-confirmation layout: five caller-supplied DebouncedClickListener values are
 * wrapped in adapter objects and set as click listeners. The price, card, address and cart views
 * are exposed as fields for the caller to fill. Each setter stores its listener, sets one bit of
 * dirtyFlags and requests a rebind, and executeBindings takes and clears the bits and rewires only
 * the views tied to set bits. The terms and complete listeners each drive a top and a bottom view,
 * while address, card and cart each drive one button.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class OrderConfirmationBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 24 of the binding array are filled through these ids. Slots 0 to 7 have no entry
     * here and are cast directly in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_order_price, 8);
        sViewsWithIds.put(R.id.value_purchase_type, 9);
        sViewsWithIds.put(R.id.value_item_sub_total, 10);
        sViewsWithIds.put(R.id.value_postage, 11);
        sViewsWithIds.put(R.id.multi_destinations, 12);
        sViewsWithIds.put(R.id.value_item_total, 13);
        sViewsWithIds.put(R.id.value_destinations, 14);
        sViewsWithIds.put(R.id.value_billing_amount, 15);
        sViewsWithIds.put(R.id.card_destinations, 16);
        sViewsWithIds.put(R.id.info_address, 17);
        sViewsWithIds.put(R.id.address_list, 18);
        sViewsWithIds.put(R.id.info_card, 19);
        sViewsWithIds.put(R.id.value_card_number, 20);
        sViewsWithIds.put(R.id.value_card_expiration, 21);
        sViewsWithIds.put(R.id.info_cart_photos, 22);
        sViewsWithIds.put(R.id.cart_count_all, 23);
        sViewsWithIds.put(R.id.cart_list, 24);
    }
    // views
    public final LinearLayout addressList;
    public final LinearLayout cartList;
    public final LinearLayout orderPriceInfo;
    public final CardView cardDestinations;
    public final ImageView addressInfoIcon;
    public final ImageView cardInfoIcon;
    public final ImageView cartPhotosIcon;
    public final ImageView orderPriceIcon;
    public final LinearLayout multiDestinations;
    public final TextView billingAmountValue;
    public final TextView cartCountAll;
    public final TextView cardExpirationValue;
    public final TextView cardNumberValue;
    public final TextView destinationsValue;
    public final TextView itemSubTotalValue;
    public final TextView itemTotalValue;
    public final TextView postageValue;
    public final TextView purchaseTypeValue;
    private final TextView termsTopButton;
    private final Button completeTopButton;
    private final Button addressButton;
    private final Button cardButton;
    private final Button cartButton;
    private final TextView termsBottom;
    private final Button completeBottom;
    // variables
    private DebouncedClickListener cartListener;
    private DebouncedClickListener termsListener;
    private DebouncedClickListener completeListener;
    private DebouncedClickListener addressListener;
    private DebouncedClickListener cardListener;
    // listeners
    private CartClickListener cartHandler;
    private TermsClickListener termsHandler;
    private CompleteClickListener completeHandler;
    private AddressClickListener addressHandler;
    private CardClickListener cardHandler;
    /**
     * Starts with every bit set until invalidateAll in the constructor replaces it with the all
     * bit.
     */
    private long dirtyFlags = -1;
    
    public OrderConfirmationBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 25 is the array size, so it must exceed the highest slot read, 24.
        final Object[] bindings = mapBindings(bindingComponent, root,25, sIncludes, sViewsWithIds);
        this.addressList = ((LinearLayout) bindings[18]);
        this.orderPriceInfo = ((LinearLayout) bindings[0]);
        this.orderPriceInfo.setTag(null);
        this.cardDestinations = ((CardView) bindings[16]);
        this.cartCountAll = ((TextView) bindings[23]);
        this.cartList = ((LinearLayout) bindings[24]);
        this.addressInfoIcon = ((ImageView) bindings[17]);
        this.cardInfoIcon = ((ImageView) bindings[19]);
        this.cartPhotosIcon = ((ImageView) bindings[22]);
        this.orderPriceIcon = ((ImageView) bindings[8]);
        this.multiDestinations = ((LinearLayout) bindings[12]);
        this.billingAmountValue = ((TextView) bindings[15]);
        this.cardExpirationValue = ((TextView) bindings[21]);
        this.cardNumberValue = ((TextView) bindings[20]);
        this.destinationsValue = ((TextView) bindings[14]);
        this.itemSubTotalValue = ((TextView) bindings[10]);
        this.itemTotalValue = ((TextView) bindings[13]);
        this.postageValue = ((TextView) bindings[11]);
        this.purchaseTypeValue = ((TextView) bindings[9]);
        this.termsTopButton = ((TextView) bindings[1]);
        // Each of the seven clickable views gets a string resource as its tag, whereas the root's
        // tag is set to null.
        this.termsTopButton.setTag(termsTopButton.getResources().getString(R.string.action_order_confirmation_terms_top));
        this.completeTopButton = ((Button) bindings[2]);
        this.completeTopButton.setTag(completeTopButton.getResources().getString(R.string.action_order_confirmation_complete_top));
        this.addressButton = ((Button) bindings[3]);
        this.addressButton.setTag(addressButton.getResources().getString(R.string.action_order_confirmation_address));
        this.cardButton = ((Button) bindings[4]);
        this.cardButton.setTag(cardButton.getResources().getString(R.string.action_order_confirmation_card));
        this.cartButton = ((Button) bindings[5]);
        this.cartButton.setTag(cartButton.getResources().getString(R.string.action_order_confirmation_cart));
        this.termsBottom = ((TextView) bindings[6]);
        this.termsBottom.setTag(termsBottom.getResources().getString(R.string.action_order_confirmation_terms_bottom));
        this.completeBottom = ((Button) bindings[7]);
        this.completeBottom.setTag(completeBottom.getResources().getString(R.string.action_order_confirmation_complete_bottom));
        setRootTag(root);
        // Sets the all bit 0x20 so the first pass sets the click listener on all seven clickable
        // views, null for any listener not yet given.
        invalidateAll();
    }
    
    /**
     * Replaces any pending bits with 0x20. Because every mask in executeBindings includes 0x20,
     * the next pass rewires every clickable view.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the -1 the field holds before the constructor's
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setCartListener(DebouncedClickListener CartListener) {
        this.cartListener = CartListener;
        synchronized(this) {
            // Bit layout is 0x1 cart, 0x2 terms, 0x4 complete, 0x8 address, 0x10 card and 0x20
            // all; each mask in executeBindings is one listener bit plus 0x20, so cart is tested
            // with 0x21.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setTermsListener(DebouncedClickListener TermsListener) {
        this.termsListener = TermsListener;
        synchronized(this) {
            // Bit 0x2, tested with mask 0x22; the one terms adapter serves both termsTopButton and
            // termsBottom.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setCompleteListener(DebouncedClickListener CompleteListener) {
        this.completeListener = CompleteListener;
        synchronized(this) {
            // Bit 0x4, tested with mask 0x24; covers both completeTopButton and completeBottom.
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setAddressListener(DebouncedClickListener AddressListener) {
        this.addressListener = AddressListener;
        synchronized(this) {
            // Bit 0x8, tested with mask 0x28; affects only addressButton.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setCardListener(DebouncedClickListener CardListener) {
        this.cardListener = CardListener;
        synchronized(this) {
            // Bit 0x10, tested with mask 0x30; affects only cardButton.
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter running during this pass keeps its bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TermsClickListener handlerTermsInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag = null;
        // Each listener field is read once here and that value is used for the whole pass.
        DebouncedClickListener listenerCart = this.cartListener;
        CompleteClickListener handlerComplete = null;
        AddressClickListener handlerAddressInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag = null;
        TermsClickListener handlerTerms = null;
        DebouncedClickListener listenerTerms = this.termsListener;
        DebouncedClickListener listenerComplete = this.completeListener;
        DebouncedClickListener listenerAddress = this.addressListener;
        DebouncedClickListener listenerCard = this.cardListener;
        CardClickListener handlerCard = null;
        AddressClickListener handlerAddress = null;
        CartClickListener handlerCart = null;
        CartClickListener handlerCartAndroidButtonViewTag = null;
        // Example: calling setCardListener and setCompleteListener before one rebind leaves flags
        // at 0x14. 0x14 & 0x24 and 0x14 & 0x30 are nonzero, so only the complete and card views
        // are rewired, and this cart branch is skipped because 0x14 & 0x21 is 0.
        if (((dirtyFlags & 0x21L) != 0) && (listenerCart != null)) {
            // Creates the adapter on first use and keeps it in the field, so later passes only
            // swap the wrapped listener and the views keep the same listener object.
            if (this.cartHandler == null) {
                handlerCart = new CartClickListener();
                this.cartHandler = handlerCart;
            }
            handlerCart = this.cartHandler.setListener(listenerCart);
            handlerCartAndroidButtonViewTag = handlerCart;
        }
        // A null terms listener skips this branch and leaves the local null, which the block below
        // then passes to both terms views.
        if (((dirtyFlags & 0x22L) != 0) && (listenerTerms != null)) {
            if (this.termsHandler == null) {
                handlerTerms = new TermsClickListener();
                this.termsHandler = handlerTerms;
            }
            handlerTerms = this.termsHandler.setListener(listenerTerms);
            handlerTermsInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag = handlerTerms;
        }
        // The adapter produced here is the one set on both complete buttons below.
        if (((dirtyFlags & 0x24L) != 0) && (listenerComplete != null)) {
            if (this.completeHandler == null) {
                handlerComplete = new CompleteClickListener();
                this.completeHandler = handlerComplete;
            }
            handlerComplete = this.completeHandler.setListener(listenerComplete);
        }
        // Like the others, this needs both a set bit and a non-null listener; with a null listener
        // the local stays null.
        if (((dirtyFlags & 0x28L) != 0) && (listenerAddress != null)) {
            if (this.addressHandler == null) {
                handlerAddress = new AddressClickListener();
                this.addressHandler = handlerAddress;
            }
            handlerAddress = this.addressHandler.setListener(listenerAddress);
            handlerAddressInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag = handlerAddress;
        }
        if (((dirtyFlags & 0x30L) != 0) && (listenerCard != null)) {
            if (this.cardHandler == null) {
                handlerCard = new CardClickListener();
                this.cardHandler = handlerCard;
            }
            handlerCard = this.cardHandler.setListener(listenerCard);
        }
        // Runs for a set terms or all bit even when the listener is null, so
        // setTermsListener(null) removes the click listener from both terms views.
        if ((dirtyFlags & 0x22L) != 0) {
            this.termsTopButton.setOnClickListener(handlerTermsInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag);
            this.termsBottom.setOnClickListener(handlerTermsInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag);
        }
        // handlerComplete stays null when completeListener is null, so setCompleteListener(null)
        // clears both complete buttons.
        if ((dirtyFlags & 0x24L) != 0) {
            this.completeTopButton.setOnClickListener(handlerComplete);
            this.completeBottom.setOnClickListener(handlerComplete);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.addressButton.setOnClickListener(handlerAddressInfoOrderConfirmationValuePurchaseTypeAndroidTextViewViewTag);
        }
        // handlerCard is null unless the card branch above ran with a non-null listener.
        if ((dirtyFlags & 0x30L) != 0) {
            this.cardButton.setOnClickListener(handlerCard);
        }
        // Cart uses mask 0x21, so it is rewired only by setCartListener or invalidateAll.
        if ((dirtyFlags & 0x21L) != 0) {
            this.cartButton.setOnClickListener(handlerCartAndroidButtonViewTag);
        }
    }
    /**
     * Calling equals on the literal tolerates a null tag; a mismatch throws with the actual tag,
     * or "null", in the message.
     */
    public static OrderConfirmationBinding bind(View view, BindingComponent bindingComponent) {
        if (!"layout/activity_order_confirmation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderConfirmationBinding(bindingComponent, view);
    }
    /**
     * Adapts a DebouncedClickListener to the button listener type; setListener returns null for a
     * null argument so its result can go straight to setOnClickListener.
     */
    public static class CardClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public CardClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the click and its view unchanged to the wrapped listener.
            this.value.onClick(arg0);
        }
    }
    /**
     * Same adapter pattern; one instance serves both termsTopButton and termsBottom.
     */
    public static class TermsClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public TermsClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Same adapter pattern, used only for cartButton.
     */
    public static class CartClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public CartClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Same adapter pattern, used only for addressButton.
     */
    public static class AddressClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public AddressClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Same adapter pattern; one instance serves both completeTopButton and completeBottom.
     */
    public static class CompleteClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public CompleteClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
