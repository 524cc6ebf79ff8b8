/*
 * Binds the address-entry layout to fields and wires its search and submit buttons to
 * caller-supplied DebouncedClickListener objects. Each setter stores its listener, sets its own
 * bit in dirtyFlags and requests a rebind. executeBindings() later takes and clears the bits and
 * reinstalls only the buttons whose mask matches. Each button gets one stub per binding that is
 * reused and forwards clicks to the current listener. dirtyFlags is the state shared between
 * setters and the rebind pass, and it is read and written under the binding's own lock.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.views.ShopSpinner;

public class InputAddressBinding extends ViewBinding {

    // Bit 1: search listener changed, bit 2: submit listener changed, bit 4: full rebind.
    private long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    public final TextInputEditText address1Edit;

    public final TextInputEditText address2Edit;

    public final TextInputEditText nameEdit;

    public final TextInputEditText phoneEdit;

    public final ShopSpinner prefectureSpinner;

    public final TextInputEditText zipcode1Edit;

    public final TextInputEditText zipcode2Edit;
    private final LinearLayout innerLayout1;
    private final LinearLayout innerLayout2;
    private final Button searchButton;
    private final LinearLayout innerLayout3;
    private final LinearLayout innerLayout4;
    private final Button submitButton;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array, e.g. R.id.input_name to slot 7. Slots 7 to
     * 13 come from here, while slots 0 to 6 hold the unlisted layouts and buttons.
     */
    static final private SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_name, 7);
        sViewsWithIds.put(R.id.input_zipcode1, 8);
        sViewsWithIds.put(R.id.input_zipcode2, 9);
        sViewsWithIds.put(R.id.input_prefecture, 10);
        sViewsWithIds.put(R.id.input_address1, 11);
        sViewsWithIds.put(R.id.input_address2, 12);
        sViewsWithIds.put(R.id.input_phone, 13);
    }

    public InputAddressBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Fetches 14 view slots. The cast on each slot below must match the view type the layout
        // puts at that position.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.address1Edit = ((TextInputEditText) bindings[11]);
        this.address2Edit = ((TextInputEditText) bindings[12]);
        this.nameEdit = ((TextInputEditText) bindings[7]);
        this.phoneEdit = ((TextInputEditText) bindings[13]);
        this.prefectureSpinner = ((ShopSpinner) bindings[10]);
        this.zipcode1Edit = ((TextInputEditText) bindings[8]);
        this.zipcode2Edit = ((TextInputEditText) bindings[9]);
        this.innerLayout1 = ((LinearLayout) bindings[1]);
        this.innerLayout1.setTag(null);
        this.innerLayout2 = ((LinearLayout) bindings[2]);
        this.innerLayout2.setTag(null);
        this.searchButton = ((Button) bindings[3]);
        // Unlike the other lookups, the search button's tag is replaced with a string resource
        // rather than cleared.
        this.searchButton.setTag(searchButton.getResources().getString(R.string.action_input_address_search));
        this.innerLayout3 = ((LinearLayout) bindings[4]);
        this.innerLayout3.setTag(null);
        this.innerLayout4 = ((LinearLayout) bindings[5]);
        this.innerLayout4.setTag(null);
        this.submitButton = ((Button) bindings[6]);
        this.submitButton.setTag(null);
        setRootTag(root);
        // If no setter has run before the first pass, both listeners are still null and each
        // button receives setOnClickListener(null).
        invalidateAll();
    }

    /**
     * Drops any pending per-listener bits and leaves only bit 4. Both masks in executeBindings() include bit 4,
     * so both buttons are rewired.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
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
     * Setting bit 1 alone makes the next pass touch only the search button, because 0x1 & 0x5 is 1
     * while 0x1 & 0x6 is 0. A null argument is accepted and later removes the button's click
     * listener.
     */
    public void setSearchListener(jp.sydatro.shop.android.utils.DebouncedClickListener SearchListener) {
        this.searchListener = SearchListener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setSubmitListener(jp.sydatro.shop.android.utils.DebouncedClickListener SubmitListener) {
        this.submitListener = SubmitListener;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and zeroes the flags in one locked step. A setter that runs while this pass
            // is working therefore leaves a bit for the next pass instead of losing it.
            this.dirtyFlags = 0;
        }
        InputAddressBinding.SearchClickListener searchListenerAndroidViewViewOnClickListener = null;
        jp.sydatro.shop.android.utils.DebouncedClickListener searchListener = this.searchListener;
        InputAddressBinding.SubmitClickListener submitListenerAndroidViewViewOnClickListener = null;
        jp.sydatro.shop.android.utils.DebouncedClickListener submitListener = this.submitListener;


        // Mask 0x5 is search-changed or full rebind. With a null listener the local stays null and
        // any cached stub is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            if (searchListener != null) {
                if (this.searchClickListener == null) {
                    searchListenerAndroidViewViewOnClickListener = new InputAddressBinding.SearchClickListener();
                    this.searchClickListener = searchListenerAndroidViewViewOnClickListener;
                } else {
                    searchListenerAndroidViewViewOnClickListener = this.searchClickListener;
                }
                // The argument is non-null, so setListener returns the stub itself. Because the
                // stored stub is reused, the button gets the same object back with a new target.
                searchListenerAndroidViewViewOnClickListener = searchListenerAndroidViewViewOnClickListener.setListener(searchListener);
            }

        }
        if ((dirtyFlags & 0x6L) != 0) {

            if (submitListener != null) {
                if (this.submitClickListener == null) {
                    submitListenerAndroidViewViewOnClickListener = new InputAddressBinding.SubmitClickListener();
                    this.submitClickListener = submitListenerAndroidViewViewOnClickListener;
                } else {
                    submitListenerAndroidViewViewOnClickListener = this.submitClickListener;
                }
                submitListenerAndroidViewViewOnClickListener = submitListenerAndroidViewViewOnClickListener.setListener(submitListener);
            }

        }
        // Each button uses the same mask as its preparation block, so a button is reset only when
        // its own listener or a full rebind is pending.
        if ((dirtyFlags & 0x5L) != 0) {
            this.searchButton.setOnClickListener(searchListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.submitButton.setOnClickListener(submitListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class SearchClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public InputAddressBinding.SearchClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        /**
         * executeBindings() installs this stub only after passing it a non-null listener, so value is set
         * whenever the stub is attached.
         */
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    public static class SubmitClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public InputAddressBinding.SubmitClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        /**
         * Forwards to the listener from the latest non-null setListener call made in
         * executeBindings().
         */
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    /**
     * Created on the first non-null listener and kept for the life of the binding.
     */
    private InputAddressBinding.SearchClickListener searchClickListener;
    private InputAddressBinding.SubmitClickListener submitClickListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener searchListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener submitListener;

    static public InputAddressBinding bind(View view,
                                      BindingComponent bindingComponent) {
        // Accepts only a view whose tag equals this layout's marker string. Any other tag,
        // including null, ends in a RuntimeException that quotes the tag.
        if ("layout/activity_input_address_0".equals(view.getTag())) {
            return new InputAddressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
