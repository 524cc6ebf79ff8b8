/*
 * Holds the walk-through screen's views (a button, an indicator image, a pager and the root frame)
 * and routes the button's clicks to a DebouncedClickListener set through setHandler. Setting the
 * handler marks bit 0x1, and the constructor's invalidateAll sets bit 0x2. executeBindings
 * snapshots and clears these bits, and when either is set it refreshes the button's listener. A
 * single ButtonClickListener is created lazily and reused, with its handler swapped on each pass.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class ActivityWalkThroughBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the pager and the indicator have ids mapped here, to slots 2 and 3. Slot 0 is the
        // root frame and slot 1 the button, four slots in all.
        sViewsWithIds.put(R.id.walk_through_pager, 2);
        sViewsWithIds.put(R.id.walk_through_indicator, 3);
    }
    // views
    public final android.widget.Button button;
    public final android.widget.ImageView indicator;
    private final android.widget.FrameLayout rootLayout;
    public final jp.sydatro.shop.android.views.ViewPagerFixed pager;
    // variables
    private DebouncedClickListener handler;
    private long dirtyFlags = -1;
    public ActivityWalkThroughBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[1];
        this.button.setTag(null);
        this.indicator = (android.widget.ImageView) bindings[3];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pager = (jp.sydatro.shop.android.views.ViewPagerFixed) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets only the invalidate bit 0x2 and drops any pending 0x1, which loses nothing because the
     * 0x3 mask in executeBindings covers both bits.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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

    public void setHandler(DebouncedClickListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x1 marks the handler as changed, and it is ORed in under the lock so that a bit
            // set by another caller is kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener handler = this.handler;
        jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding.ButtonClickListener androidViewViewOnClickListenerHandlerJavaLangObjectNull = null;

        // Mask 0x3 is true when the handler changed (0x1) or everything was invalidated (0x2). For
        // example, flags of 0x2 left by construction pass this test, so the first pass always sets
        // the button's listener.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null handler the local stays null, and the button's click listener is set to
            // null below; the cached listener is then no longer attached.
            if (handler != null) {
                // read handler::onClick
                androidViewViewOnClickListenerHandlerJavaLangObjectNull = (((buttonListener == null) ? (buttonListener = new jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding.ButtonClickListener()) : buttonListener).setHandler(handler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.button.setOnClickListener(androidViewViewOnClickListenerHandlerJavaLangObjectNull);
        }
    }
    public static ActivityWalkThroughBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/activity_walk_through_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWalkThroughBinding(bindingComponent, view);
    }
    private ButtonClickListener buttonListener;
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener handler;
        public ButtonClickListener setHandler(DebouncedClickListener handler) {
            this.handler = handler;
            // Returns null for a null handler, so the result can go straight to setOnClickListener
            // and clear the listener.
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards to whichever handler the last setHandler stored; the binding attaches this
            // listener only while that handler is non-null.
            this.handler.onClick(view); 
        }
    }
}
