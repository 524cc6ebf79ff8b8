/*
 * Binds the login-failure layout and exposes its toolbar and web view as fields. It has no
 * variables or listeners, so its dirty flag only tracks whether a rebind pass is still due.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import jp.sydatro.shop.android.R;

public class LoginFailureBinding extends ViewBinding {

    /**
     * Only bit 1 is used. invalidateAll sets it and executeBindings() clears it.
     */
    private long dirtyFlags = -1;

    private final FrameLayout rootFrame;

    public final Toolbar toolBar;

    public final WebView webView;
    static final private ViewBinding.IncludedLayouts sIncludes = null;
    static final private SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
    }

    public LoginFailureBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots are fetched: the root frame at 0, and the web view at 1 and toolbar at 2
        // from the id map. Each cast must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootFrame = ((FrameLayout) bindings[0]);
        this.rootFrame.setTag(null);
        this.toolBar = ((Toolbar) bindings[2]);
        this.webView = ((WebView) bindings[1]);
        setRootTag(root);
        // Replaces the initial -1 with 0x1, so hasPendingBindings() reports true until the first
        // pass clears it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply. The flags are cleared only so that hasPendingBindings() reports no pending
        // work afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    static public LoginFailureBinding bind(android.view.View view,
                                           BindingComponent bindingComponent) {
        // Any other tag, or none, ends in a RuntimeException naming the tag.
        if ("layout/activity_login_failure_0".equals(view.getTag()))
            return new LoginFailureBinding(bindingComponent, view);
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
