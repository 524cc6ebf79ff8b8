package jp.sydatro.shop.android.databinding;

import android.view.View;

import jp.sydatro.shop.android.utils.DebouncedClickListener;

/**
 * Binds the listener to the photo container and to the image at index 1. The other views are
 * only exposed. Both views share one stub, so the listener can tell them apart only by the view
 * passed to onClick.
 */
public class CellPhotoListBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.shop_photo_wrapper, 4);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.shop_photo_background, 5);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.photo_price, 6);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.photo_download_price, 7);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.notice_expiration, 8);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.add_to_cart_check, 9);
    }
    // views
    public final android.widget.RelativeLayout photoContainer;
    public final android.widget.CheckBox addToCartCheck;
    private final android.support.v7.widget.CardView mBoundView0;
    public final android.widget.TextView noticeExpiration;
    public final android.widget.FrameLayout mBoundView2;
    public final android.widget.ImageView mBoundView1;
    public final android.widget.FrameLayout shopPhotoBackground;
    public final android.widget.LinearLayout shopPhotoWrapper;
    public final android.widget.TextView photoDownloadPrice;
    public final android.widget.TextView photoPrice;
    // variables
    private DebouncedClickListener mListener;
    // listeners
    private CellPhotoListBinding.ClickListener mClickListener;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * Masks below use 0x3 = DIRTY_FLAG_SET_LISTENER (0x1) | DIRTY_FLAG_SET_ALL (0x2).
     */
    private static final long DIRTY_FLAG_SET_LISTENER = 0x1L;
    // included in every dirty check, so all bindings are refreshed
    private static final long DIRTY_FLAG_SET_ALL = 0x2L;

    public CellPhotoListBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 slots cover indexes 0 to 9. The count must exceed the highest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.photoContainer = (android.widget.RelativeLayout) bindings[3];
        this.photoContainer.setTag(null);
        this.addToCartCheck = (android.widget.CheckBox) bindings[9];
        this.mBoundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mBoundView0.setTag(null);
        this.noticeExpiration = (android.widget.TextView) bindings[8];
        this.photoDownloadPrice = (android.widget.TextView) bindings[7];
        this.photoPrice = (android.widget.TextView) bindings[6];
        this.mBoundView2 = (android.widget.FrameLayout) bindings[2];
        this.mBoundView2.setTag(null);
        this.mBoundView1 = (android.widget.ImageView) bindings[1];
        this.mBoundView1.setTag(null);
        this.shopPhotoBackground = (android.widget.FrameLayout) bindings[5];
        this.shopPhotoWrapper = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        // Leaves only the all bit, so the first pass runs the listener binding even without
        // setListener, attaching null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = DIRTY_FLAG_SET_ALL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setListener(DebouncedClickListener Listener) {
        // A null listener detaches both click listeners on the next pass.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= DIRTY_FLAG_SET_LISTENER;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under one lock, so a concurrent setListener is kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        CellPhotoListBinding.ClickListener androidViewViewOnClickListenerListener = null;
        DebouncedClickListener listener = mListener;

        if ((dirtyFlags & 0x3L) != 0) {

            if (listener != null) {
                // one listener stub is kept per binding and pointed at the current listener
                androidViewViewOnClickListenerListener = (mClickListener == null ? (mClickListener = new CellPhotoListBinding.ClickListener()) : mClickListener).withListener(listener);
            }
        }
        // Same mask as above. The listener is chosen first and applied to both views here.
        if ((dirtyFlags & 0x3L) != 0) {

            this.photoContainer.setOnClickListener(androidViewViewOnClickListenerListener);
            this.mBoundView1.setOnClickListener(androidViewViewOnClickListenerListener);
        }
    }

    // Listener Stub Implementations
    // callback impls
    public static class ClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public CellPhotoListBinding.ClickListener withListener(DebouncedClickListener value) {
            this.value = value;
            // Null in gives null out, which detaches the listener instead of attaching an empty
            // stub.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Only reached through a stub attached after a non-null withListener.
            this.value.onClick(view);
        }
    }

    public static CellPhotoListBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        // Rejects views without this layout's root tag, including a null tag.
        if (!"layout/cell_photo_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellPhotoListBinding(bindingComponent, view);
    }

}
