/*
 * Wires click listeners for a screen of text rows inside a LinearLayout. The constructor casts
 * nine mapped views into fields and ends with every row marked dirty. Each setter stores a
 * DebouncedClickListener, sets one bit and requests a rebind. executeBindings() later takes and
 * clears the bits under the lock and attaches listeners only to rows whose own bit, or the 0x80
 * full bit, is set. Six rows go through small wrapper classes that are reused across passes, while
 * the logout row gets its listener directly.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

/**
 * Binds the "others" screen. Seven text rows each forward clicks to a DebouncedClickListener passed
 * in through a setter. Each setter records its change as a bit in dirtyFlags, and executeBindings() applies the
 * pending bits to the views.
 */
public class ActivityOthersBinding extends android.binding.ViewBinding {

    /**
     * Null tells mapBindings() that this layout has no included sub-layouts to resolve.
     */
    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the version text is found by id. It lands in slot 7 of the nine-entry bindings
        // array read in the constructor.
        sViewsWithIds.put(R.id.version, 7);
    }

    /**
     * Public so callers can reach the root; its tag is cleared in the constructor after mapping.
     */
    public final LinearLayout rootLayout;
    private final TextView inquiryText;
    private final TextView termsOfServiceText;
    private final TextView privacyPolicyText;
    private final TextView legalInfoText;
    private final TextView licenseText;
    /**
     * This label, not versionText, is the view that receives the version click listener in
     * executeBindings().
     */
    private final TextView versionLabel;
    /**
     * Public and left untouched by this class: it gets no tag and no listener here.
     */
    public final TextView versionText;
    /**
     * Receives logoutListener as is, with no wrapper class in between.
     */
    private final TextView logoutText;

    /**
     * Each wrapper field starts null and is created on the first pass that sees a non-null
     * listener for its row. Later passes re-point the same object instead of allocating a new one.
     */
    private InquiryClickListener inquiryHandler;

    private PrivacyPolicyClickListener privacyPolicyHandler;

    private TermsOfServiceClickListener termsOfServiceHandler;

    private LegalInfoClickListener legalInfoHandler;

    private LicenseClickListener licenseHandler;

    private VersionClickListener versionHandler;

    // One bit per bound listener; 0x80 forces every binding to be applied again.
    private long dirtyFlags = -1;
    /**
     * These hold the latest value given to each setter. executeBindings() reads them only after
     * taking the bits. So a value set during a pass still gets applied on the next pass, because
     * its setter sets its bit again.
     */
    private DebouncedClickListener termsOfServiceListener;
    private DebouncedClickListener logoutListener;
    private DebouncedClickListener versionListener;
    private DebouncedClickListener licenseListener;
    private DebouncedClickListener privacyPolicyListener;
    private DebouncedClickListener inquiryListener;
    private DebouncedClickListener legalInfoListener;

    public ActivityOthersBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below expect slot 0 to be the root LinearLayout and slots 1 to 8 to be
        // TextViews. A layout that doesn't match fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.inquiryText = (TextView) bindings[1];
        // Each clickable row except logout gets its label string as a tag; versionText and
        // logoutText are left untagged.
        this.inquiryText.setTag(this.inquiryText.getResources().getString(R.string.action_others_inquiry));
        this.licenseText = (TextView) bindings[5];
        this.licenseText.setTag(this.licenseText.getResources().getString(R.string.action_others_license));
        this.legalInfoText = (TextView) bindings[4];
        this.legalInfoText.setTag(this.legalInfoText.getResources().getString(R.string.action_others_legal_info));
        this.privacyPolicyText = (TextView) bindings[3];
        this.privacyPolicyText.setTag(this.privacyPolicyText.getResources().getString(R.string.action_others_privacy_policy));
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.termsOfServiceText = (TextView) bindings[2];
        this.termsOfServiceText.setTag(this.termsOfServiceText.getResources().getString(R.string.action_others_terms_of_service));
        this.versionLabel = (TextView) bindings[6];
        this.versionLabel.setTag(this.versionLabel.getResources().getString(R.string.action_others_version));
        this.versionText = (TextView) bindings[7];
        this.logoutText = (TextView) bindings[8];
        setRootTag(root);
        // Leaves 0x80 pending, so the first executeBindings() pass sets all seven rows' listeners.
        // A row whose setter hasn't run yet gets null.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x80 alone. Every mask in executeBindings() includes 0x80, so the next pass
     * rewires all seven rows.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: any single bits already pending are dropped.
            // Nothing is lost, because 0x80 matches every mask.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the bits, and again after any
            // setter or invalidateAll() call.
            return dirtyFlags != 0;
        }
    }
    /**
     * The setters below share one pattern: store the listener, set its own bit under the lock,
     * then call notifyPropertyChanged() and requestRebind(). Bits: 0x1 terms, 0x2 logout, 0x4 version,
     * 0x8 license, 0x10 privacy, 0x20 inquiry, 0x40 legal.
     */
    public void setTermsOfServiceListener(DebouncedClickListener TermsOfServiceListener) {
        this.termsOfServiceListener = TermsOfServiceListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setLogoutListener(DebouncedClickListener LogoutListener) {
        this.logoutListener = LogoutListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setVersionListener(DebouncedClickListener VersionListener) {
        this.versionListener = VersionListener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public void setLicenseListener(DebouncedClickListener LicenseListener) {
        this.licenseListener = LicenseListener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setPrivacyPolicyListener(DebouncedClickListener PrivacyPolicyListener) {
        this.privacyPolicyListener = PrivacyPolicyListener;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setInquiryListener(DebouncedClickListener InquiryListener) {
        this.inquiryListener = InquiryListener;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setLegalInfoListener(DebouncedClickListener LegalInfoListener) {
        this.legalInfoListener = LegalInfoListener;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass leaves its
        // bit set for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each listener is read once into a local after the bits are taken; logoutListener is not
        // copied and is read from its field at its own step.
        final DebouncedClickListener termsOfServiceListener = this.termsOfServiceListener;
        final DebouncedClickListener versionListener = this.versionListener;
        final DebouncedClickListener licenseListener = this.licenseListener;
        final DebouncedClickListener privacyPolicyListener = this.privacyPolicyListener;
        final DebouncedClickListener inquiryListener = this.inquiryListener;
        final DebouncedClickListener legalInfoListener = this.legalInfoListener;

        // Each local stays null unless its row's mask matches and its listener is non-null. A
        // matching row with a null local has its click listener removed below.
        InquiryClickListener inquiryListenerAndroidViewViewOnClickListener = null;
        PrivacyPolicyClickListener privacyPolicyListenerAndroidViewViewOnClickListener = null;
        TermsOfServiceClickListener termsOfServiceListenerAndroidViewViewOnClickListener = null;
        LegalInfoClickListener legalInfoListenerAndroidViewViewOnClickListener = null;
        LicenseClickListener licenseListenerAndroidViewViewOnClickListener = null;
        VersionClickListener versionListenerAndroidViewViewOnClickListener = null;

        // Example: after setTermsOfServiceListener alone, dirtyFlags is 0x1. 0x1 & 0x81 is
        // nonzero, so this block runs, while 0x1 & 0x84 is 0, so the version row keeps whatever
        // listener it had.
        if ((dirtyFlags & 0x81L) != 0) {

            if (termsOfServiceListener == null) {
                termsOfServiceListenerAndroidViewViewOnClickListener = null;
            } else {
                // Created once and then reused: setListener swaps the target and returns the same
                // object, so the row keeps one listener instance across passes.
                if ( termsOfServiceHandler == null) {
                    termsOfServiceHandler = new TermsOfServiceClickListener();
                }
                termsOfServiceListenerAndroidViewViewOnClickListener = termsOfServiceHandler.setListener(termsOfServiceListener);
            }
        }
        if ((dirtyFlags & 0x84L) != 0) {

            if (versionListener == null) {
                versionListenerAndroidViewViewOnClickListener = null;
            } else {
                if ( versionHandler == null) {
                    versionHandler = new VersionClickListener();
                }
                versionListenerAndroidViewViewOnClickListener = versionHandler.setListener(versionListener);
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {

            if (licenseListener == null) {
                licenseListenerAndroidViewViewOnClickListener = null;
            } else {
                if ( licenseHandler == null) {
                    licenseHandler = new LicenseClickListener();
                }
                licenseListenerAndroidViewViewOnClickListener = licenseHandler.setListener(licenseListener);
            }
        }
        if ((dirtyFlags & 0x90L) != 0) {

            if (privacyPolicyListener == null) {
                privacyPolicyListenerAndroidViewViewOnClickListener = null;
            } else {
                if ( privacyPolicyHandler == null) {
                    privacyPolicyHandler = new PrivacyPolicyClickListener();
                }
                privacyPolicyListenerAndroidViewViewOnClickListener = privacyPolicyHandler.setListener(privacyPolicyListener);
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            if (inquiryListener == null) {
                inquiryListenerAndroidViewViewOnClickListener = null;
            } else {
                if ( inquiryHandler == null) {
                    inquiryHandler = new InquiryClickListener();
                }
                inquiryListenerAndroidViewViewOnClickListener = inquiryHandler.setListener(inquiryListener);
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            if (legalInfoListener == null) {
                legalInfoListenerAndroidViewViewOnClickListener = null;
            } else {
                if ( legalInfoHandler == null) {
                    legalInfoHandler = new LegalInfoClickListener();
                }
                legalInfoListenerAndroidViewViewOnClickListener = legalInfoHandler.setListener(legalInfoListener);
            }
        }

        // Listeners are attached in a second group, after all wrappers are prepared. Each check
        // repeats its row's mask from the first group, so a row is only touched when its local was
        // computed.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.inquiryText.setOnClickListener(inquiryListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.termsOfServiceText.setOnClickListener(termsOfServiceListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.privacyPolicyText.setOnClickListener(privacyPolicyListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.legalInfoText.setOnClickListener(legalInfoListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.licenseText.setOnClickListener(licenseListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // The version wrapper goes on the label view from slot 6, not on versionText in slot
            // 7.
            this.versionLabel.setOnClickListener(versionListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // Attached without a wrapper. This compiles only because DebouncedClickListener is
            // itself usable as a View.OnClickListener. A null field clears the row's listener.
            this.logoutText.setOnClickListener(this.logoutListener);
        }
    }

    /**
     * Adapts a DebouncedClickListener to View.OnClickListener. setListener returns null for a null
     * target, so the result can go straight to setOnClickListener. In executeBindings() it is only called with a
     * non-null listener, so an attached wrapper always has a target for onClick.
     */
    public static class InquiryClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public InquiryClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Wrapper for the legal row, with the same contract as InquiryClickListener.
     */
    public static class LegalInfoClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public LegalInfoClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Wrapper for the license row, with the same contract as InquiryClickListener.
     */
    public static class LicenseClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public LicenseClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Wrapper for the privacy row, with the same contract as InquiryClickListener.
     */
    public static class PrivacyPolicyClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public PrivacyPolicyClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Wrapper for the terms row, with the same contract as InquiryClickListener.
     */
    public static class TermsOfServiceClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public TermsOfServiceClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Wrapper attached to versionLabel by executeBindings(), with the same contract as
     * InquiryClickListener.
     */
    public static class VersionClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public VersionClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Builds a binding for a view inflated from this layout. The root's tag must equal the layout
     * key string exactly, so a view from any other layout, or one with no tag, throws before any
     * cast in the constructor runs.
     */
    public static ActivityOthersBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        final Object tag = view.getTag();
        if (!"layout/activity_others_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityOthersBinding(bindingComponent, view);
    }
}
