/*
 * Binds a toolbar with a navigation icon, an action icon and a title. Two setters store
 * DebouncedClickListeners, and executeBindings wraps each one in its own reused click listener and
 * installs it on its icon. Bits 0x1 and 0x2 of dirtyFlags track the navigation and action
 * listeners and 0x4 tracks a full invalidation. Each icon is rewired only when its own bit or 0x4
 * is set. The title is exposed for callers and is never bound here.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class ToolbarIconsBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is found through this id map, at slot 3. The two icons and the root are
        // read from fixed slots 0 to 2.
        sViewsWithIds.put(R.id.toolbar_title, 3);
    }
    
    // views
    public final ImageView actionIcon;
    public final ImageView navigationIcon;
    private final FrameLayout root;
    public final TextView title;
    
    private ActionClickListener actionClickListener;
    private NavigationClickListener navigationClickListener;
    
    // variables
    private DebouncedClickListener navigationListener;
    private DebouncedClickListener actionListener;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public ToolbarIconsBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actionIcon = (ImageView) bindings[1];
        this.actionIcon.setTag(null);
        this.navigationIcon = (ImageView) bindings[2];
        this.navigationIcon.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both masks, 0x5 and 0x6, so the first pass sets click listeners on
            // both icons, null ones included.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @SuppressWarnings("unused")
    @Override 
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public static ToolbarIconsBinding bind(View root, BindingComponent bindingComponent) {
        if (!"layout/toolbar_icons_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ToolbarIconsBinding(bindingComponent, root);
    }
    
    public void setNavigationListener(DebouncedClickListener navigationListener) {
        this.navigationListener = navigationListener;
        synchronized (this) {
        // Bit 0x1 is inside mask 0x5 only, so this rewires just the navigation icon.
        dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setActionListener(DebouncedClickListener actionListener) {
        this.actionListener = actionListener;
        synchronized (this) {
        // Bit 0x2 is inside mask 0x6 only, so this rewires just the action icon.
        dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener navigationListener = this.navigationListener;
        NavigationClickListener androidViewViewOnClickListenerNavigationListener = null;
        DebouncedClickListener actionListener = this.actionListener;
        ActionClickListener androidViewViewOnClickListenerActionListener = null;
        // 0x5 is the navigation bit 0x1 combined with the full-invalidation bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
        if (navigationListener != null) {
            if (navigationClickListener == null) {
                navigationClickListener = new NavigationClickListener();
            }
            androidViewViewOnClickListenerNavigationListener = navigationClickListener.withListener(navigationListener);
        }
        }
        // 0x6 is the action bit 0x2 combined with 0x4.
        if ((dirtyFlags & 0x6L) != 0) {
        if (actionListener != null) {
            if (actionClickListener == null) {
                actionClickListener = new ActionClickListener();
            }
            androidViewViewOnClickListenerActionListener = actionClickListener.withListener(actionListener);
        }
        }
        

        // Example: after setActionListener alone, dirtyFlags is 0x2. 0x2 & 0x6 is nonzero, so the
        // action icon is rewired, while 0x2 & 0x5 is 0, so the navigation icon keeps its listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionIcon.setOnClickListener(androidViewViewOnClickListenerActionListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.navigationIcon.setOnClickListener(androidViewViewOnClickListenerNavigationListener);
        }
    }
    // Listener Stub Implementations
        public static class ActionClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public ActionClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // A null listener gives a null result, so installing it removes the action icon's
                // handler.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                this.listener.onClick(view); 
            }
        }
        public static class NavigationClickListener implements android.view.View.OnClickListener {
            private DebouncedClickListener listener;
            
            public NavigationClickListener withListener(DebouncedClickListener listener) {
                this.listener = listener;
                // The same null-in, null-out rule applies, so clearing the navigation listener
                // removes the navigation icon's handler.
                return listener == null? null : this;
            }
        
            @Override
            public void onClick(android.view.View view) { 
                // Forwards the click to the navigation listener this wrapper was last pointed at.
                this.listener.onClick(view); 
            }
        }
}
