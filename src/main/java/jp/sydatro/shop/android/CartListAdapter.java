/*
 * Fills the cart list with one row per photo, inflating each row once and recovering its binding
 * from the view tag on reuse. The purchase type is read from CartManager once in the constructor,
 * and that single value decides whether every row is drawn as print or download. Rows show a
 * thumbnail, the price, a type label and icon, a purchased frame, the expiration and, for print, a
 * quantity spinner. removeItem and setCount change the same photo list that getPhotos returns.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import jp.sydatro.shop.android.databinding.CellCartListBinding;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ItemClickHandler;
import jp.sydatro.shop.android.utils.ResizeTransformation;
import jp.sydatro.shop.android.utils.ShopDate;
import jp.sydatro.shop.android.views.ShopSpinner;

public class CartListAdapter extends BaseAdapter {

    private Context context;
    private List<ShopPhoto> photos;
    private DebouncedClickListener selectionListener;
    private ItemClickHandler quantityListener;
    private String orderType;

    public CartListAdapter(Context context, List<ShopPhoto> photos, DebouncedClickListener listener, ItemClickHandler quantityListener) {
        this.context = context;
        this.photos = photos;
        this.selectionListener = listener;
        this.quantityListener = quantityListener;
        // Read only here, so a later change of purchase type is not seen until a new adapter is
        // built.
        orderType = new CartManager(this.context).getPurchaseType();
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
        return getPhoto(position);
    }

    public ShopPhoto getPhoto(int position) {
        return photos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View cellView, ViewGroup parent){
        CellCartListBinding binding;
        if (cellView == null) {
            binding = BindingFacade.inflate(((Activity) context).getLayoutInflater(), R.layout.cell_cart_list, parent, false);
            binding.setCartListener(selectionListener);
            cellView = binding.getRoot();
            cellView.setTag(binding);
        } else {
            binding = (CellCartListBinding) cellView.getTag();
        }
        ShopPhoto photo = getPhoto(position);
        int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumb_photo_size);
        Picasso.with(context).load(photo.image_url)
                .transform(new ResizeTransformation(thumbSize, thumbSize)).into(binding.cartIcon);
        binding.cartPriceLabel.setText(context.getString(R.string.price, CommonUtils.formatThousands(photo.price(context))));
        // Only the exact value "print" shows the quantity spinner; any other value is drawn as
        // download.
        if (orderType.equals("print")) {
            binding.cartTypeLabel.setText(R.string.short_string_type_print);
            binding.cartTypeIcon.setImageResource(R.drawable.ic_print_small);
            binding.cartCount.setVisibility(View.VISIBLE);
        } else {
            binding.cartTypeLabel.setText(R.string.short_string_type_download);
            binding.cartTypeIcon.setImageResource(R.drawable.ic_download_data_small);
            binding.cartCount.setVisibility(View.GONE);
        }
        // The frame shows only when the photo's purchased field is the string "1".
        binding.cartFrameView.setVisibility(isPurchased(photo.purchased) ? View.VISIBLE : View.GONE);
        binding.cartItemCode.setText(photo.item_code);
        bindExpiration(binding.cartExpiration, photo.expire_on);
        // The spinner list is zero-based while the count starts at one, so a count of 3 selects
        // index 2.
        bindQuantitySpinner(binding.cartCount, photo.count - 1);
        binding.divider.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);

        binding.cartIcon.setTag(photo.image_url);
        // Storing the position on the item button and on the spinner lets the shared handlers find
        // which row was tapped or changed.
        binding.cartItemButton.setTag(position);
        binding.cartCount.setTag(position);

        return cellView;
    }

    /**
     * The adapter is set before setSelection so that the selection indexes into the number array;
     * it is rebuilt on every bind.
     */
    private void bindQuantitySpinner(ShopSpinner spinner, int position) {
        spinner.setAdapter(new ShopListAdapter(Arrays.asList(context.getResources().getStringArray(R.array.number))));
        spinner.setOnItemClick(quantityListener);
        spinner.setSelection(position);
    }

    private boolean isPurchased(String purchased) {
        return "1".equals(purchased);
    }

    /**
     * Shows the expiration as a medium date, colored with R.color.strong when ShopDate reports it
     * older than one week and with the main text color otherwise.
     */
    private void bindExpiration(TextView text, String expiration) {
        ShopDate date = new ShopDate(expiration);
        text.setText(context.getString(R.string.cart_expiration, date.formatMediumDate()));
        text.setTextColor(context.getResources().getColor(date.isOlderThanOneWeek() ? R.color.strong : R.color.main_text));
    }

    public String getItemCode(int position) {
        return photos.get(position).item_code;
    }

    /**
     * Removes the photo from the shared list and then redraws every row, so the positions stored
     * in the tags are renumbered.
     */
    public void removeItem(int position) {
        photos.remove(position);
        notifyDataSetChanged();
    }

    public List<ShopPhoto> getPhotos() {
        return photos;
    }

    /**
     * Updates the count in place without notifying the list, so a row shows the new value only
     * when it is next redrawn.
     */
    public void setCount(int position, int count) {
        photos.get(position).count = count;
    }
}
