/*
 * Shows a header followed by photo cells in a RecyclerView, where adapter position 0 is the header
 * and position n is photo n-1. removeAt, insertAt and move add one to each index before notifying,
 * so the header is never counted as a photo. setPhotos brings the current list in line with a new
 * one by removing, then inserting, then reordering, and relies on ShopPhoto equality to match
 * items. Accessors such as getItemCode take list indexes, which are what the cells store in their
 * tags.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import jp.sydatro.shop.android.databinding.CellPhotoListBinding;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ResizeTransformation;
import jp.sydatro.shop.android.utils.ShopDate;

public class PhotoListAdapter extends RecyclerView.Adapter<BasePhotoViewHolder> {
    private Context context;
    private List<ShopPhoto> photos;
    private DebouncedClickListener listener;
    private View headerView;
    private int thumbSize;


    public PhotoListAdapter(Context context, View headerView, List<ShopPhoto> photos,
                            DebouncedClickListener listener, int thumbSize) {
        this.context = context;
        this.headerView = headerView;
        this.photos = photos;
        this.listener = listener;
        this.thumbSize = thumbSize;
    }


    @Override
    public BasePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is returned only for the header position, so the supplied header view is
        // wrapped once and never bound.
        if (viewType == 0) {
            return new PlaceholderViewHolder(headerView);
        } else {
            CellPhotoListBinding binding = BindingFacade.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.cell_photo_list, parent, false);
            // The photo background is sized to the thumbnail size here, once per cell, rather than
            // on each bind.
            binding.shopPhotoBackground.getLayoutParams().width = thumbSize;
            binding.shopPhotoBackground.getLayoutParams().height = thumbSize;
            return new PhotoCellViewHolder(binding, listener);
        }
    }

    @Override
    public void onBindViewHolder(BasePhotoViewHolder holder, int position) {
        // The header holder returns null from getBinding, so this early return must come first.
        if (isHeaderPosition(position)) { return; } // place holder
        int index = position - 1;
        ShopPhoto photo = photos.get(index);
        CellPhotoListBinding binding = holder.getBinding();
        Picasso.with(context).load(photo.image_url)
                .transform(new ResizeTransformation(thumbSize, thumbSize))
                .into(binding.mBoundView1);

        Map<String, Integer> prices = photo.prices;
        // The print price is always shown; the download price line appears only when the prices
        // map has a "download" entry.
        binding.photoPrice.setText(context.getString(R.string.price, CommonUtils.formatThousands( prices.get("print"))));
        Integer downloadPrice = prices.get("download");
        if (downloadPrice != null) {
            binding.photoDownloadPrice.setText(context.getString(R.string.download_price,
                    CommonUtils.formatThousands(downloadPrice)));
            binding.photoDownloadPrice.setVisibility(View.VISIBLE);
        } else {
            binding.photoDownloadPrice.setText("");
            binding.photoDownloadPrice.setVisibility(View.GONE);
        }

        binding.addToCartCheck.setChecked(photo.checked);

        binding.mBoundView2.setVisibility("1".equals(photo.purchased) ? View.VISIBLE : View.GONE);
        bindExpiration(binding.noticeExpiration, photo.expire_on);

        // Storing the list index, not the adapter position, lets click handlers call the
        // index-based accessors directly.
        binding.mBoundView1.setTag(index);
        binding.photoContainer.setTag(index);
    }

    private void bindExpiration(TextView text, String expiration) {
        ShopDate date = new ShopDate(expiration);
        // The notice shows only when ShopDate reports the date as older than one week.
        if (date.isOlderThanOneWeek()) {
            text.setText(context.getString(R.string.photo_notice_expiration, date.formatMediumDate()));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size() + 1; // for place holder
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    public String getItemCode(int position) {
        return photos.get(position).item_code;
    }

    public String getExpireOn(int position) {
        return photos.get(position).expire_on;
    }

    public String getImageUrl(int position) {
        return photos.get(position).image_url;
    }

    public boolean isChecked(int position) {
        return photos.get(position).checked;
    }

    public void setChecked(int position, boolean checked) {
        photos.get(position).checked = checked;
    }

    public List<ShopPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ShopPhoto> photos) {
        removeMissing(photos);
        addNew(photos);
        reorder(photos);
    }

    private void removeMissing(List<ShopPhoto> newPhotos) {
        // Walking backwards keeps the indexes still to be visited valid after each removal.
        for (int i = this.photos.size() - 1; i >= 0; i--) {
            ShopPhoto photo = this.photos.get(i);
            if (!newPhotos.contains(photo)) {
                removeAt(i);
            }
        }
    }

    /**
     * Each absent photo is inserted at its index in the new list; any order mismatches that remain
     * are left for reorder.
     */
    private void addNew(List<ShopPhoto> newPhotos) {
        int length = newPhotos.size();
        for (int i = 0; i < length; i++) {
            ShopPhoto newPhoto = newPhotos.get(i);
            if (!this.photos.contains(newPhoto)) {
                insertAt(i, newPhoto);
            }
        }
    }

    /**
     * Worked case: current [A, B, C] and new [C, A, D]. removeMissing leaves [A, C], addNew gives
     * [A, C, D], and here i = 1 moves A from 0 to 1, giving [C, A, D].
     */
    private void reorder(List<ShopPhoto> newPhotos) {
        for (int i = newPhotos.size() - 1; i >= 0; i--) {
            ShopPhoto newPhoto = newPhotos.get(i);
            int currentIndex = this.photos.indexOf(newPhoto);
            if (currentIndex >= 0 && currentIndex != i) {
                move(currentIndex, i);
            }
        }
    }

    public ShopPhoto removeAt(int position) {
        ShopPhoto removed = photos.remove(position);
        notifyItemRemoved(position + 1);
        return removed;
    }

    public void insertAt(int position, ShopPhoto photo) {
        photos.add(position, photo);
        notifyItemInserted(position + 1);
    }

    public void move(int from, int to) {
        ShopPhoto item = photos.remove(from);
        photos.add(to, item);
        // Both ends shift by one for the header, so moving index 0 to 1 reports a move from
        // position 1 to 2.
        notifyItemMoved(from + 1, to + 1);
    }
}
