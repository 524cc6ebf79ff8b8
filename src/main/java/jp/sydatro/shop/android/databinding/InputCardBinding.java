/*
 * Binds the card-entry layout, exposing its card number, expiry, name and CVC editors and its
 * card-type views, and routes submit-button clicks to a DebouncedClickListener. setListener stores
 * the listener, sets bit 1 and requests a rebind. When bit 1 or the full-rebind bit 2 is set,
 * executeBindings() clears the flags and installs a reusable stub on the submit button.
 * dirtyFlags, guarded by the binding's lock, is the state shared between the setter and the rebind
 * pass.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.views.CardCvcEdit;
import jp.sydatro.shop.android.views.CardExpiryEdit;
import jp.sydatro.shop.android.views.CardNameEdit;
import jp.sydatro.shop.android.views.CardNumberEdit;

public class InputCardBinding extends ViewBinding {

    // Bit 1: listener changed, bit 2: full rebind.
    private long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    public final CardCvcEdit cvcEdit;

    public final CardExpiryEdit expiryEdit;

    public final CardNameEdit nameEdit;

    public final CardNumberEdit numberEdit;

    private final LinearLayout innerLayout1;
    private final LinearLayout innerLayout2;
    private final LinearLayout innerLayout3;
    public final LinearLayout cardTypeIconList;
    public final ImageView cardTypeImage;
    private final LinearLayout innerLayout4;
    public final Button submitButton;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    static final private SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 11 come from these ids. Slots 0 to 5 hold the root, four inner layouts and
        // the submit button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardTypeIconList, 6);
        sViewsWithIds.put(R.id.card_type_image, 7);
        sViewsWithIds.put(R.id.card_number_edit, 8);
        sViewsWithIds.put(R.id.card_expiry_edit, 9);
        sViewsWithIds.put(R.id.card_name_edit, 10);
        sViewsWithIds.put(R.id.card_cvc_edit, 11);
    }

    public InputCardBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Twelve slots are fetched, and each cast below must match the view the layout places
        // there.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.cvcEdit = ((CardCvcEdit) bindings[11]);
        this.expiryEdit = ((CardExpiryEdit) bindings[9]);
        this.nameEdit = ((CardNameEdit) bindings[10]);
        this.numberEdit = ((CardNumberEdit) bindings[8]);
        this.cardTypeIconList = ((LinearLayout) bindings[6]);
        this.cardTypeImage = ((ImageView) bindings[7]);
        this.innerLayout1 = ((LinearLayout) bindings[1]);
        this.innerLayout1.setTag(null);
        this.innerLayout2 = ((LinearLayout) bindings[2]);
        this.innerLayout2.setTag(null);
        this.innerLayout3 = ((LinearLayout) bindings[3]);
        this.innerLayout3.setTag(null);
        this.innerLayout4 = ((LinearLayout) bindings[4]);
        this.innerLayout4.setTag(null);
        this.submitButton = ((Button) bindings[5]);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2, so the first pass runs the 0x3 branch and sets the
        // submit button's listener, which is null if none was set yet.
        invalidateAll();
    }

    /**
     * Sets only bit 2. Mask 0x3 in executeBindings() includes it, so the submit button is rewired.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * For example, flags 0 become 0x1, and 0x1 & 0x3 is nonzero, so the next pass rewires the
     * submit button. A null listener removes the button's click listener on that pass.
     */
    public void setListener(jp.sydatro.shop.android.utils.DebouncedClickListener Listener) {
        this.listener = Listener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear happen in one locked step, so a bit set by setListener during
            // this pass stays for the next one.
            this.dirtyFlags = 0;
        }
        InputCardBinding.CardClickListener listenerAndroidViewViewOnClickListener = null;
        jp.sydatro.shop.android.utils.DebouncedClickListener listener = this.listener;


        if ((dirtyFlags & 0x3L) != 0) {

            // When the listener is null, the local stays null and the cached stub keeps its
            // previous target.
            if (listener != null) {
                if (this.cardClickListener == null) {
                    listenerAndroidViewViewOnClickListener = new InputCardBinding.CardClickListener();
                    this.cardClickListener = listenerAndroidViewViewOnClickListener;
                } else {
                    listenerAndroidViewViewOnClickListener = this.cardClickListener;
                }
                // The argument is non-null, so setListener hands back the stub itself rather than
                // null.
                listenerAndroidViewViewOnClickListener = listenerAndroidViewViewOnClickListener.setListener(listener);
            }

        }
        // Uses the same mask as the block above, so the button is updated exactly when its stub
        // was just prepared or left null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.submitButton.setOnClickListener(listenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class CardClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public InputCardBinding.CardClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        public void onClick(android.view.View arg0) {
            // Reached only once executeBindings() has given the stub a non-null listener and
            // attached it.
            this.value.onClick(arg0);
        }
    }

    private InputCardBinding.CardClickListener cardClickListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener listener;

    static public InputCardBinding bind(View view,
                                      BindingComponent bindingComponent) {
        // Any other tag, null included, raises a RuntimeException naming the tag.
        if ("layout/activity_input_card_0".equals(view.getTag())) {
            return new InputCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
