/*
 * Binds the inquiry layout, exposing its text editor and reply text, and routes send-button clicks
 * to a DebouncedClickListener. setListener stores the listener, sets bit 1 and requests a rebind.
 * executeBindings() takes and clears the flags under the lock. When bit 1 or the full-rebind bit 2
 * is present, it installs a reusable stub on the send button.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;

public class InquiryBinding extends ViewBinding {

    // Bit 1: listener changed, bit 2: full rebind.
    private long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    public final EditText inquiryEdit;

    public final TextView inquiryReply;

    private final Button sendButton;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    static final private SparseIntArray sViewsWithIds;
    static {
        // Only the editor and reply view are mapped by id, to slots 2 and 3. The root and send
        // button occupy slots 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inquiry_edit, 2);
        sViewsWithIds.put(R.id.inquiry_reply, 3);
    }

    public InquiryBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.inquiryEdit = ((EditText) bindings[2]);
        this.inquiryReply = ((TextView) bindings[3]);
        this.sendButton = ((Button) bindings[1]);
        // The send button's tag becomes a string resource instead of being cleared like the
        // root's.
        this.sendButton.setTag(sendButton.getResources().getString(R.string.action_inquiry_send));
        setRootTag(root);
        // Leaves dirtyFlags at 0x2, which matches mask 0x3. The first pass therefore sets the send
        // button's listener, or null if none was supplied yet.
        invalidateAll();
    }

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
     * Bit 1 also matches mask 0x3, so every call rewires the send button on the next pass. A null
     * argument removes its click listener.
     */
    public void setListener(jp.sydatro.shop.android.utils.DebouncedClickListener Listener) {
        this.listener = Listener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing in one locked step keeps any bit set during the pass for the
            // following one.
            this.dirtyFlags = 0;
        }
        InquiryBinding.SendClickListener listenerAndroidViewViewOnClickListener = null;
        jp.sydatro.shop.android.utils.DebouncedClickListener listener = this.listener;


        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener leaves the local null and does not touch the cached stub.
            if (listener != null) {
                if (this.sendClickListener == null) {
                    listenerAndroidViewViewOnClickListener = new InquiryBinding.SendClickListener();
                    this.sendClickListener = listenerAndroidViewViewOnClickListener;
                } else {
                    listenerAndroidViewViewOnClickListener = this.sendClickListener;
                }
                listenerAndroidViewViewOnClickListener = listenerAndroidViewViewOnClickListener.setListener(listener);
            }

        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.sendButton.setOnClickListener(listenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class SendClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public InquiryBinding.SendClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        /**
         * value is non-null here because executeBindings() attaches the stub only after a non-null setListener
         * call.
         */
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    private InquiryBinding.SendClickListener sendClickListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener listener;

    static public InquiryBinding bind(View view,
                                        BindingComponent bindingComponent) {
        // A view with any other tag, or none, makes this throw a RuntimeException quoting the tag.
        if ("layout/activity_inquiry_0".equals(view.getTag())) {
            return new InquiryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
