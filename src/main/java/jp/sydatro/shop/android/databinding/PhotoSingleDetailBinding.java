/*
 * Holds the three views of the single-photo detail layout, which the constructor finds once
 * through mapBindings. There are no listeners or bound values, so executeBindings only takes and
 * clears the dirty bits.
 */
package jp.sydatro.shop.android.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.sydatro.shop.android.R;

public class PhotoSingleDetailBinding extends android.binding.ViewBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 1 and 2 are found by id. Slot 0 is the root frame, whose tag the constructor sets to
     * null.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.single_detail_photo, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    private final FrameLayout photoFrame;
    public final ImageView singleDetailPhoto;
    public final Toolbar toolbar;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1. Either
     * nonzero value keeps hasPendingBindings true until a pass runs.
     */
    private long dirtyFlags = -1;
    public PhotoSingleDetailBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.photoFrame = (FrameLayout) bindings[0];
        this.photoFrame.setTag(null);
        this.singleDetailPhoto = (ImageView) bindings[1];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        this.invalidateAll();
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Accepts only a root tagged for this layout. A missing or different tag throws
     * RuntimeException naming that tag.
     */
    public static PhotoSingleDetailBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if ("layout/activity_photo_single_detail_0".equals(view.getTag())) {
            return new PhotoSingleDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
