/*
 * Binds the notification-settings layout and routes clicks on its switch to a
 * DebouncedClickListener. setSwitchListener stores the listener, sets bit 1 and requests a rebind.
 * executeBindings() takes and clears the flags under the lock. When bit 1 or the full-rebind bit 2
 * is present, it installs a reusable stub as the switch's click listener.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

public class NoticeBinding extends ViewBinding {

    // Bit 1: switch listener changed, bit 2: full rebind.
    private long dirtyFlags = -1;

    public final LinearLayout rootLayout;

    public final Switch notificationSwitch;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id. The root and the switch fill slots 0 and 1 of the two-slot
     * array.
     */
    static final private SparseIntArray sViewsWithIds = null;

    public NoticeBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.notificationSwitch = ((Switch) bindings[1]);
        this.notificationSwitch.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 0x2, inside mask 0x3, so the first pass sets the switch's click
        // listener, which is null if no listener was given yet.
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
     * Bit 1 also lies in mask 0x3. A null argument removes the switch's click listener on the next
     * pass.
     */
    public void setSwitchListener(jp.sydatro.shop.android.utils.DebouncedClickListener SwitchListener) {
        this.switchListener = SwitchListener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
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
        jp.sydatro.shop.android.utils.DebouncedClickListener switchListener = this.switchListener;
        NoticeBinding.SwitchClickListener switchListenerAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null listener, the local stays null and the cached stub keeps its previous
            // target.
            if (switchListener != null) {
                if (this.switchClickListener == null) {
                    switchListenerAndroidViewViewOnClickListener = new NoticeBinding.SwitchClickListener();
                    this.switchClickListener = switchListenerAndroidViewViewOnClickListener;
                } else {
                    switchListenerAndroidViewViewOnClickListener = this.switchClickListener;
                }
                switchListenerAndroidViewViewOnClickListener = switchListenerAndroidViewViewOnClickListener.setListener(switchListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.notificationSwitch.setOnClickListener(switchListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class SwitchClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public NoticeBinding.SwitchClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(android.view.View arg0) {
            // Reached only after executeBindings() has given this stub a non-null listener and
            // attached it.
            this.value.onClick(arg0);
        }
    }

    private NoticeBinding.SwitchClickListener switchClickListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener switchListener;

    static public NoticeBinding bind(android.view.View view,
                                             BindingComponent bindingComponent) {
        // Any other tag, null included, raises a RuntimeException quoting the tag.
        if ("layout/activity_notice_0".equals(view.getTag()))
            return new NoticeBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
