/*
 * Static entry points that turn inflated or existing views into ViewBinding objects, passing the
 * per-layout work to one shared BindingMapper. Inflation paths inflate first and then bind either
 * the returned view or the children that were added to a parent. bind() reuses a binding already
 * on the view; otherwise it maps the view's String tag to a layout id. Overloads without a
 * component pass defaultComponent, which the static block sets to null.
 */
package android.binding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BindingFacade {
    private static BindingMapper mapper;
    private static BindingComponent defaultComponent;

    static {
        mapper = new BindingMapper();
        defaultComponent = null;
    }

    public static BindingComponent getDefaultComponent() {
        return BindingFacade.defaultComponent;
    }

    public static <T extends ViewBinding> T inflate(final LayoutInflater inflater, final int layoutId, final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, BindingFacade.defaultComponent);
    }

    public static <T extends ViewBinding> T inflate(final LayoutInflater inflater, final int layoutId, final ViewGroup parent, final boolean attachToParent, final BindingComponent component) {
        // Children are counted before inflating only when the new views will be attached to
        // parent. In that case LayoutInflater.inflate returns parent rather than the layout root,
        // so the added children are bound instead of the returned view.
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        return useChildren ? bindChildren(component, parent, startChildren, layoutId) : bindView(component, view, layoutId);
    }

    public static <T extends ViewBinding> T bind(final View view) {
        return bind(view, BindingFacade.defaultComponent);
    }

    public static <T extends ViewBinding> T bind(final View view, final BindingComponent component) {
        // A view that already carries a binding gets it back without the mapper being consulted.
        T binding = getBinding(view);
        if (binding == null) {
            final Object tagObj = view.getTag();
            if (!(tagObj instanceof String)) {
                throw new IllegalArgumentException("View is not a binding layout");
            }
            final String tag = (String)tagObj;
            final int layoutId = BindingFacade.mapper.getLayoutId(tag);
            // The mapper answers 0 for a tag it does not know, so an unrecognised String tag fails
            // the same way as a non-String tag.
            if (layoutId == 0) {
                throw new IllegalArgumentException("View is not a binding layout");
            }
            binding = (T)BindingFacade.mapper.bindView(component, view, layoutId);
        }
        return binding;
    }

    static <T extends ViewBinding> T bindViews(final BindingComponent component, final View[] views, final int layoutId) {
        return (T)BindingFacade.mapper.bindViews(component, views, layoutId);
    }

    static <T extends ViewBinding> T bindView(final BindingComponent component, final View view, final int layoutId) {
        return (T)BindingFacade.mapper.bindView(component, view, layoutId);
    }

    public static <T extends ViewBinding> T getBinding(final View view) {
        return (T)ViewBinding.getBinding(view);
    }

    public static <T extends ViewBinding> T inflateActivity(final Activity activity, final int layoutId) {
        return inflateActivity(activity, layoutId, BindingFacade.defaultComponent);
    }

    public static <T extends ViewBinding> T inflateActivity(final Activity activity, final int layoutId, final BindingComponent component) {
        activity.setContentView(layoutId);
        return bindChildren(component, activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, layoutId);
    }

    private static <T extends ViewBinding> T bindChildren(final BindingComponent component, final ViewGroup parent, final int startChildren, final int layoutId) {
        final int numChildren = parent.getChildCount();
        final int childCount = numChildren - startChildren;
        T result;
        // Example: a parent with 2 children before inflation and 3 after gives childCount 1, so
        // child index 2 is bound alone. Any other count goes to bindViews.
        if (childCount == 1) {
            result = bindView(component, parent.getChildAt(numChildren - 1), layoutId);
        }
        else {
            final View[] children = new View[childCount];
            for (int i = 0; i < childCount; ++i) {
                children[i] = parent.getChildAt(i + startChildren);
            }
            result = bindViews(component, children, layoutId);
        }
        return result;
    }
}
