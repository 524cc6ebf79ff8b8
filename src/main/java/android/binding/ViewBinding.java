/*
 * Holds what every generated binding shares: its root view, a weak map from root views back to
 * bindings, and one rebind posted to the main looper. A generated binding calls mapBindings to
 * collect its views into an array by tag or id, then setRootTag to register under its root, then
 * requestRebind whenever a bound value changes. executeBindings then runs once on the main thread
 * for all requests made before it.
 */
package android.binding;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base class of the generated bindings in databinding/ (the data-binding library's
 * ViewDataBinding), holding only the members they and BindingFacade use.
 */
public abstract class ViewBinding {
    // Both sides are weak: a binding holds its root, so a strong value would keep every bound
    // view alive.
    private static final Map<View, WeakReference<ViewBinding>> rootBindings = new WeakHashMap<>();

    private final View root;
    /**
     * Bound to the main looper, so executeBindings always runs on the main thread, whichever
     * thread called requestRebind.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this binding's monitor; it is true from the first requestRebind until the posted
     * run starts.
     */
    private boolean pendingRebind;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before executeBindings rather than after, so a change made while bindings
            // execute posts a new run instead of being lost.
            synchronized (ViewBinding.this) {
                pendingRebind = false;
            }
            executeBindings();
        }
    };

    /**
     * Not used: no binding here includes another layout, so sIncludes is always null.
     */
    public static class IncludedLayouts {
    }

    /**
     * bindingComponent and localFieldCount are accepted but not kept; only the root is stored.
     */
    protected ViewBinding(BindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * Returns null for a null view, for a view never passed to setRootTag, and for one whose
     * binding has been collected.
     */
    static ViewBinding getBinding(View view) {
        WeakReference<ViewBinding> ref = view == null ? null : rootBindings.get(view);
        return ref == null ? null : ref.get();
    }

    protected void setRootTag(View view) {
        rootBindings.put(view, new WeakReference<>(this));
    }

    /**
     * Runs executeBindings on the main thread's next turn; several calls before then share one run.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Posted outside the lock, and only by the call that set pendingRebind, so at most one
        // rebindRunnable is queued at a time.
        handler.post(rebindRunnable);
    }

    /**
     * Nothing registers property callbacks on a binding here, so there is no one to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getResources().getColor(resourceId);
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getResources().getDrawable(resourceId);
    }

    /**
     * Walks the tree under root: the root by its "layout/<name>_0" tag goes in slot 0, a view
     * tagged "binding_N" in slot N, and a view whose id is a key of viewsWithIds in that slot.
     */
    protected static Object[] mapBindings(BindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String tagName = (String) tag;
            if (tagName.startsWith("layout/") && tagName.endsWith("_0")) {
                index = 0;
            } else if (tagName.startsWith("binding_")) {
                index = Integer.parseInt(tagName.substring("binding_".length()));
            }
        }
        // The id is consulted only when the tag gave no slot. For example, a view tagged
        // "binding_3" lands in slot 3 whatever its id, and an untagged view whose id maps to 5 in
        // viewsWithIds lands in slot 5.
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        // The first view to claim a slot keeps it, and the walk is depth-first from the root, so a
        // parent beats anything under it. A slot at or past numBindings, or a binding_ tag with a
        // non-numeric suffix, throws.
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
