/*
 * Binds the login screen and exposes its photo, logo, login, mail, loading and failure areas as
 * fields. Clicks on the link text, the login button and the register button go to three separate
 * DebouncedClickListener objects. Each setter stores its listener, sets its own bit and requests a
 * rebind. executeBindings() takes and clears the bits under the lock. For each clickable view, it
 * prepares and installs a reusable stub only when that view's bit or the full-rebind bit 8 is
 * present. Views other than the three clickable ones are not touched after the constructor.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.sydatro.shop.android.R;

public class LoginBinding extends ViewBinding {

    // Bit 1: link listener, bit 2: login listener, bit 4: register listener, bit 8: full rebind.
    private long dirtyFlags = -1;

    public final LinearLayout failureArea;

    public final Button registerButton;

    public final TextView loginLink;

    public final LinearLayout loadingArea;

    public final ProgressBar loadingCircle;

    public final LinearLayout loginArea;

    public final Button loginButton;

    public final ImageView loginCircle;

    public final ImageView photoBackground;

    public final ImageView photoOverlay;

    public final TextView mailAddress;

    public final LinearLayout mailArea;
    private final FrameLayout rootFrame;
    public final ImageView schoolSign;
    public final ImageView shopImageLogin;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    static final private SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 14 come from these ids. Slot 0 is the root frame, and slots 1 to 3 are the
        // login button, register button and link text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_photo_background, 4);
        sViewsWithIds.put(R.id.login_photo_overlay, 5);
        sViewsWithIds.put(R.id.school_sign, 6);
        sViewsWithIds.put(R.id.login_circle, 7);
        sViewsWithIds.put(R.id.shop_image_login, 8);
        sViewsWithIds.put(R.id.login_area, 9);
        sViewsWithIds.put(R.id.mail_area, 10);
        sViewsWithIds.put(R.id.mail_address, 11);
        sViewsWithIds.put(R.id.loading, 12);
        sViewsWithIds.put(R.id.loading_circle, 13);
        sViewsWithIds.put(R.id.failure_area, 14);
    }

    public LoginBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Fifteen slots are fetched, and each cast below must match the view type the layout puts
        // at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.failureArea = ((LinearLayout) bindings[14]);
        this.registerButton = ((Button) bindings[2]);
        // The three clickable views get a string resource as their tag, while the root frame's tag
        // is cleared.
        this.registerButton.setTag(registerButton.getResources().getString(R.string.action_login_button));
        this.loginLink = ((TextView) bindings[3]);
        this.loginLink.setTag(loginLink.getResources().getString(R.string.action_login_link));
        this.loadingArea = ((LinearLayout) bindings[12]);
        this.loadingCircle = ((ProgressBar) bindings[13]);
        this.loginArea = ((LinearLayout) bindings[9]);
        this.loginButton = ((Button) bindings[1]);
        this.loginButton.setTag(loginButton.getResources().getString(R.string.action_login_button));
        this.loginCircle = ((ImageView) bindings[7]);
        this.photoBackground = ((ImageView) bindings[4]);
        this.photoOverlay = ((ImageView) bindings[5]);
        this.mailAddress = ((TextView) bindings[11]);
        this.mailArea = ((LinearLayout) bindings[10]);
        this.rootFrame = ((FrameLayout) bindings[0]);
        this.rootFrame.setTag(null);
        this.schoolSign = ((ImageView) bindings[6]);
        this.shopImageLogin = ((ImageView) bindings[8]);
        setRootTag(root);
        // Sets dirtyFlags to 0x8, which is part of all three masks 0x9, 0xa and 0xc. The first
        // pass therefore installs a listener on each clickable view, null for any setter not yet
        // called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any of the four bits is set, including one left by a setter after a pass
            // cleared the flags.
            return dirtyFlags != 0;
        }
    }

    public void setLinkListener(jp.sydatro.shop.android.utils.DebouncedClickListener LinkListener) {
        this.linkListener = LinkListener;
        synchronized (this) {
            // Bit 1 matches only mask 0x9. For flags 0x1, both 0x1 & 0xa and 0x1 & 0xc are 0, so
            // only the link text is rewired.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setLoginListener(jp.sydatro.shop.android.utils.DebouncedClickListener LoginListener) {
        this.loginListener = LoginListener;
        synchronized (this) {
            // Bit 2 matches only mask 0xa, so the next pass rewires just the login button.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setRegisterListener(jp.sydatro.shop.android.utils.DebouncedClickListener RegisterListener) {
        this.registerListener = RegisterListener;
        synchronized (this) {
            // Bit 4 matches only mask 0xc. For example, flags 0x6 after this and setLoginListener
            // rewire the login and register buttons but not the link.
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear happen in one locked step, so a setter running during the pass
            // leaves its bit for the next one.
            this.dirtyFlags = 0;
        }
        jp.sydatro.shop.android.utils.DebouncedClickListener linkListener = this.linkListener;
        jp.sydatro.shop.android.utils.DebouncedClickListener loginListener = this.loginListener;
        LoginBinding.LinkClickListener linkListenerAndroidViewViewOnClickListener = null;
        LoginBinding.RegisterClickListener registerListenerAndroidViewViewOnClickListener = null;
        LoginBinding.LoginClickListener loginListenerAndroidViewViewOnClickListener = null;
        jp.sydatro.shop.android.utils.DebouncedClickListener registerListener = this.registerListener;


        if ((dirtyFlags & 0x9L) != 0) {

            // A null listener leaves the local null, so the link loses its click listener on this
            // pass while the cached stub keeps its old target.
            if (linkListener != null) {
                if (this.linkClickListener == null) {
                    linkListenerAndroidViewViewOnClickListener = new LoginBinding.LinkClickListener();
                    this.linkClickListener = linkListenerAndroidViewViewOnClickListener;
                } else {
                    linkListenerAndroidViewViewOnClickListener = this.linkClickListener;
                }
                // setListener returns the stub itself for a non-null argument, so the same stub
                // object is reinstalled with a new target.
                linkListenerAndroidViewViewOnClickListener = linkListenerAndroidViewViewOnClickListener.setListener(linkListener);
            }

        }
        if ((dirtyFlags & 0xaL) != 0) {

            if (loginListener != null) {
                if (this.loginClickListener == null) {
                    loginListenerAndroidViewViewOnClickListener = new LoginBinding.LoginClickListener();
                    this.loginClickListener = loginListenerAndroidViewViewOnClickListener;
                } else {
                    loginListenerAndroidViewViewOnClickListener = this.loginClickListener;
                }
                loginListenerAndroidViewViewOnClickListener = loginListenerAndroidViewViewOnClickListener.setListener(loginListener);
            }

        }
        if ((dirtyFlags & 0xcL) != 0) {

            if (registerListener != null) {
                if (this.registerClickListener == null) {
                    registerListenerAndroidViewViewOnClickListener = new LoginBinding.RegisterClickListener();
                    this.registerClickListener = registerListenerAndroidViewViewOnClickListener;
                } else {
                    registerListenerAndroidViewViewOnClickListener = this.registerClickListener;
                }
                registerListenerAndroidViewViewOnClickListener = registerListenerAndroidViewViewOnClickListener.setListener(registerListener);
            }

        }
        // The install steps reuse the masks of the matching preparation blocks, so each view is
        // set only when its stub was just prepared or left null. The three calls act on different
        // views, so their order among themselves does not matter.
        if ((dirtyFlags & 0xcL) != 0) {
            this.registerButton.setOnClickListener(registerListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.loginLink.setOnClickListener(linkListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.loginButton.setOnClickListener(loginListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class LinkClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public LoginBinding.LinkClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        public void onClick(android.view.View arg0) {
            // Runs only after executeBindings() has given this stub a non-null listener and
            // attached it.
            this.value.onClick(arg0);
        }
    }

    public static class LoginClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public LoginBinding.LoginClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    public static class RegisterClickListener implements View.OnClickListener {
        private jp.sydatro.shop.android.utils.DebouncedClickListener value;

        public LoginBinding.RegisterClickListener setListener(jp.sydatro.shop.android.utils.DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }


        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    /**
     * Each stub is created on the first non-null listener for its view and reused for the rest of
     * the binding's life.
     */
    private LoginBinding.LinkClickListener linkClickListener;
    private LoginBinding.RegisterClickListener registerClickListener;
    private LoginBinding.LoginClickListener loginClickListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener linkListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener registerListener;
    private jp.sydatro.shop.android.utils.DebouncedClickListener loginListener;

    static public LoginBinding bind(android.view.View view,
                                           BindingComponent bindingComponent) {
        // Any other tag, null included, leads to a RuntimeException that quotes the tag.
        if ("layout/activity_login_0".equals(view.getTag()))
            return new LoginBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
