/*
 * Draws album rows for a list, using ShopListAdapter to hold the albums. Each row shows the
 * album's bound data, a resized cover image and a photo count. Every row except the first also
 * shows an expiry date. The row at selectedIndex is highlighted with a bold title, a selector and
 * a filter.
 */
package jp.sydatro.shop.android;

import android.content.Context;
import android.binding.BindingFacade;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.sydatro.shop.android.databinding.CellShopAlbumBinding;
import jp.sydatro.shop.android.models.ShopAlbum;
import jp.sydatro.shop.android.utils.ResizeTransformation;
import jp.sydatro.shop.android.utils.ShopDate;

public class ShopAlbumAdapter extends ShopListAdapter {
    /**
     * Position of the highlighted row; each row compares its own position against it when it is
     * bound.
     */
    private int selectedIndex = 0;
    private Context context;

    public ShopAlbumAdapter(Context context, List<ShopAlbum> albums, int selectedIndex) {
        // The list goes to ShopListAdapter, and getItem results are cast to ShopAlbum, so every
        // element must be one.
        super(albums);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public String getAlbumId(int position) {
        return ((ShopAlbum) getItem(position)).id;
    }

    @Override
    public String getItemTitle(int position) {
        return ((ShopAlbum) getItem(position)).title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CellShopAlbumBinding b;
        // Uses the view-holder pattern: the binding lives in the row view's tag and is reused when
        // the row is recycled.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            b = BindingFacade.inflate(
                    inflater, R.layout.cell_shop_album, parent, false);
            convertView = b.getRoot();
            convertView.setTag(b);
        } else {
            b = (CellShopAlbumBinding) convertView.getTag();
        }

        bindAlbumView(b, position);

        return convertView;
    }

    private void bindAlbumView(CellShopAlbumBinding b, int position) {
        ShopAlbum album = (ShopAlbum) getItem(position);
        b.setAlbum(album);

        // The cover is resized to a square that is album_photo_size pixels on each side.
        int resSize = context.getResources().getDimensionPixelSize(R.dimen.album_photo_size);
        Picasso.with(context).load(album.cover_image_url)
                .transform(new ResizeTransformation(resSize, resSize))
                .into(b.shopAlbumPhoto);
        b.valueAlbumCount.setText(context.getString(R.string.album_spinner_count, album.count));

        // All three highlight properties are set in both directions, so a recycled row that was
        // selected before loses its highlight.
        boolean isSelected = (position == selectedIndex);
        b.albumSelector.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        b.mBoundView1.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        b.selectedFilter.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        setExpirationText(b.valueAlbumExpiration, album.expire_on, position);
    }

    private void setExpirationText(TextView textView, String endDate, int position) {
        // The first entry shows no expiration date.
        if (position == 0) {
            textView.setText("");
        } else {
            // The end date is parsed by ShopDate and formatted as a medium date before it goes
            // into the expiration string.
            ShopDate shopDate = new ShopDate(endDate);
            String formatDate = shopDate.formatMediumDate();
            textView.setText(context.getString(R.string.album_spinner_expiration, formatDate));
        }
    }

    /**
     * Only stores the index; rows already on screen change when the list binds them again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
