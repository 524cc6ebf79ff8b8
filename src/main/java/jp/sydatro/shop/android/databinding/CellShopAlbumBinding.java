/*
 * Binds a ShopAlbum to one album cell by writing only the album's title into mBoundView1. setAlbum
 * stores the album, sets bit 0x1 under the object lock and requests a rebind. executeBindings then
 * takes and clears the flags, and when the album or all bit is set it writes the title, or null
 * when there is no album. The selector, photo, filter, count and expiration views are mapped and
 * exposed but never written here.
 */
package jp.sydatro.shop.android.databinding;

import android.view.View;

public class CellShopAlbumBinding extends android.binding.ViewBinding  {

    private static final android.binding.ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids go to slots 2 to 6; slots 0 and 1 are the root and the title view, read by index.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.album_selector, 2);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.shop_album_photo, 3);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.selected_filter, 4);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.value_album_count, 5);
        sViewsWithIds.put(jp.sydatro.shop.android.R.id.value_album_expiration, 6);
    }
    // views
    public final android.view.View albumSelector;
    /**
     * Root layout, bound only so its tag can be cleared.
     */
    private final android.widget.LinearLayout mBoundView0;
    public final android.widget.ImageView selectedFilter;
    public final android.widget.ImageView shopAlbumPhoto;
    /**
     * Public although bound, so text a caller puts here stays until the next album or all pass
     * replaces it.
     */
    public final android.widget.TextView mBoundView1;
    public final android.widget.TextView valueAlbumCount;
    public final android.widget.TextView valueAlbumExpiration;
    // variables
    private jp.sydatro.shop.android.models.ShopAlbum mAlbum;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * Both bits are covered by the 0x3 mask below, so setAlbum (0x1) and invalidateAll (0x2) each
     * refresh the title.
     */
    private static final long DIRTY_FLAG_SET_ALBUM = 0x1L;
    // included in every dirty check, so all bindings are refreshed
    private static final long DIRTY_FLAG_SET_ALL = 0x2L;

    public CellShopAlbumBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indices 0 to 6; only the root and title view get their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.albumSelector = (android.view.View) bindings[2];
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.selectedFilter = (android.widget.ImageView) bindings[4];
        this.shopAlbumPhoto = (android.widget.ImageView) bindings[3];
        this.mBoundView1 = (android.widget.TextView) bindings[1];
        this.mBoundView1.setTag(null);
        this.valueAlbumCount = (android.widget.TextView) bindings[5];
        this.valueAlbumExpiration = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Leaves only the all bit, so the first pass writes the title even without setAlbum, as
        // null.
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

    public void setAlbum(jp.sydatro.shop.android.models.ShopAlbum Album) {
        // Null is allowed and blanks the title on the next pass.
        this.mAlbum = Album;
        synchronized(this) {
            mDirtyFlags |= DIRTY_FLAG_SET_ALBUM;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumTitle = null;
        jp.sydatro.shop.android.models.ShopAlbum album = mAlbum;

        // E.g. after setAlbum the flags are 0x1, and 0x1 & 0x3 = 1, so the title is read; with no
        // bit set the title is left as is.
        if ((dirtyFlags & 0x3L) != 0) {

            if (album != null) {
                // read album.title
                albumTitle = album.title;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBoundView1, albumTitle);
        }
    }

    /**
     * Throws with the actual tag for any view not tagged as this layout, null included.
     */
    public static CellShopAlbumBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/cell_shop_album_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CellShopAlbumBinding(bindingComponent, view);
    }

}
