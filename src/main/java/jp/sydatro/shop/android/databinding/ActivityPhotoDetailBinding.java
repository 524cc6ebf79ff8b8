/*
 * Binds a photo detail screen held in a FrameLayout. The constructor casts eight mapped views into
 * fields. One click listener, set through setPhotoListener(), is shared by the add and remove cart
 * buttons. The setter and invalidateAll() record bits in dirtyFlags, and executeBindings() takes
 * and clears them under the lock before wiring both buttons. The other views are exposed as public
 * fields and get no bindings here.
 */
package jp.sydatro.shop.android.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.views.ViewPagerFixed;

public class ActivityPhotoDetailBinding extends android.binding.ViewBinding {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;

    /**
     * Five views are located by id into slots 3 to 7. Slots 0 to 2 hold the root and the two
     * buttons, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.photo_viewer, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.photo_viewer_frame_bottom, 5);
        sViewsWithIds.put(R.id.counter, 6);
        sViewsWithIds.put(R.id.transition_photo, 7);
    }

    public final TextView addToCartButton;
    public final TextView counterText;
    private final FrameLayout rootLayout;
    public final ViewPagerFixed photoViewer;
    public final FrameLayout bottomFrame;
    public final TextView removeToCartButton;
    public final Toolbar toolbar;
    public final ImageView transitionPhoto;

    private PhotoClickListener photoHandler;

    // Bit 0x1 marks the photo listener as changed; 0x2 forces a full rebind.
    private long dirtyFlags = -1;
    /**
     * Latest value passed to setPhotoListener(); null until that is called.
     */
    private DebouncedClickListener photoListener;

    public ActivityPhotoDetailBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bottomFrame = (FrameLayout) bindings[5];
        this.counterText = (TextView) bindings[6];
        this.photoViewer = (ViewPagerFixed) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.removeToCartButton = (TextView) bindings[2];
        this.removeToCartButton.setTag(null);
        this.addToCartButton = (TextView) bindings[1];
        this.addToCartButton.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        this.transitionPhoto = (ImageView) bindings[7];
        setRootTag(root);
        // Leaves 0x2 pending, so the first pass sets both buttons' listeners, to null if
        // setPhotoListener() hasn't run.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2, which the mask in executeBindings() includes, so the next pass rewires
     * both text views.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    public void setPhotoListener(DebouncedClickListener PhotoListener) {
        this.photoListener = PhotoListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the lock, so a concurrent setPhotoListener() call leaves its
            // bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final DebouncedClickListener photoListener = this.photoListener;

        PhotoClickListener photoListenerAndroidViewViewOnClickListener = null;

        // With a null listener the wrapper is skipped and keeps its old target, but the null local
        // detaches it from both buttons below. Example: setPhotoListener(null) sets 0x1, and 0x1 &
        // 0x3 is nonzero, so both buttons get setOnClickListener(null).
        if ((dirtyFlags & 0x3L) != 0 && photoListener != null) {

                if ( photoHandler == null) {
                    photoHandler = new PhotoClickListener();
                }
            photoListenerAndroidViewViewOnClickListener = photoHandler.setListener(photoListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both buttons receive the same wrapper, so one DebouncedClickListener serves both.
            // The clicked view is what gets passed through to it.
            this.removeToCartButton.setOnClickListener(photoListenerAndroidViewViewOnClickListener);
            this.addToCartButton.setOnClickListener(photoListenerAndroidViewViewOnClickListener);
        }
    }

    /**
     * setListener returns null for a null target, and onClick relies on a non-null one. That holds
     * here because executeBindings() only calls setListener with a non-null listener.
     */
    public static class PhotoClickListener implements View.OnClickListener {
        private DebouncedClickListener listener;

        public PhotoClickListener setListener(DebouncedClickListener value) {
            this.listener = value;
            return ((value == null) ? null : this);
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }
    /**
     * Rejects any root whose tag is not this layout's key string, throwing before construction.
     */
    public static ActivityPhotoDetailBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        final Object tag = view.getTag();
        if (!"layout/activity_photo_detail_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityPhotoDetailBinding(bindingComponent, view);
    }
}
