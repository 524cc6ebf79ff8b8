/*
 * Wraps the web-view screen's inflated views, a root linear layout and a WebView, for direct use
 * by callers. It has no bound variables, so its one dirty bit 0x1 is set by the constructor and
 * cleared by the first rebind.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;

public class ActivityWebViewBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The WebView's id fills slot 1 and the root takes slot 0, which matches the count of 2
        // given to mapBindings.
        sViewsWithIds.put(R.id.web_view, 1);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.webkit.WebView webView;
    // variables
    private long dirtyFlags = -1;
    public ActivityWebViewBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView = (android.webkit.WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and resets the flags under the lock, but nothing reads the snapshot, so a pass
        // only ends the pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ActivityWebViewBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Equals is called on the literal, so a view with a null tag also throws instead of
        // failing on a null pointer.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }
}
