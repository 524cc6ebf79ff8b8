/*
 * Fills a list of cart photos for order confirmation, reusing each row's inflated binding stored
 * in the row's tag. Each row shows a resized thumbnail, a type label with the price, the item code
 * and, for print orders only, a quantity. The order type passed to the constructor chooses
 * download or print. setOptions supplies the confirm-button listener and whether that button
 * shows.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import jp.sydatro.shop.android.databinding.CellCartListConfirmationBinding;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ResizeTransformation;

public class CartConfirmationAdapter extends BaseAdapter {
    private Context context;
    private List<ShopPhoto> photos;
    private DebouncedClickListener listener;
    private DebouncedClickListener countListener;
    /**
     * Boxed but starts false, so the confirm button stays hidden until setOptions turns it on.
     */
    private Boolean checkboxVisible = false;

    private String orderType;


    public CartConfirmationAdapter(Context context, List<ShopPhoto> photos, DebouncedClickListener countListener,
                                   String orderType) {
        this.context = context;
        this.photos = photos;
        this.countListener = countListener;
        this.orderType = orderType;
    }

    /**
     * The listener is bound only when a row is first inflated, so rows created before this call
     * keep the listener they were built with; the visibility flag is read again on every getView.
     */
    public void setOptions(Boolean checkboxVisible, DebouncedClickListener listener) {
        this.checkboxVisible = checkboxVisible;
        this.listener = listener;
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
        CellCartListConfirmationBinding binding;
        // A null cellView means no recycled row is available, so a binding is inflated and stored
        // as the view's tag for later reuse; the context must be an Activity for the inflater
        // cast.
        if (cellView == null) {
            binding = BindingFacade.inflate(((Activity) context).getLayoutInflater(),
                    R.layout.cell_cart_list_confirmation, parent, false);
            binding.setIconListener(countListener);
            binding.setConfirmListener(listener);
            cellView = binding.getRoot();
            cellView.setTag(binding);
        } else {
            binding = (CellCartListConfirmationBinding) cellView.getTag();
        }

        ShopPhoto photo = getPhoto(position);
        int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumb_photo_size);
        Picasso.with(context).load(photo.image_url)
                .transform(new ResizeTransformation(thumbSize, thumbSize)).into(binding.cartIcon);

        // Any order type other than "download", including null, is labeled as print.
        int type = "download".equals(orderType)
                ? R.string.short_string_type_download : R.string.short_string_type_print;
        // Joins the type label and the cart_price text with one space, formatted under the
        // Japanese locale.
        binding.cartPrice.setText(String.format(
                Locale.JAPAN, "%s %s", context.getString(type),
                context.getString(R.string.cart_price,
                        CommonUtils.formatThousands(photo.price(context)))));
        binding.cartItemCode.setText(photo.item_code);
        if( "download".equals(orderType)) {
            binding.cartCount.setVisibility(View.GONE);
        } else {
            binding.cartCount.setVisibility(View.VISIBLE);
        }
        binding.cartCount.setText(context.getString(R.string.cart_item_count,photo.count));

        binding.cartIcon.setTag(photo.image_url);
        binding.divider.setVisibility(position == photos.size() - 1 ? View.GONE : View.VISIBLE);
        binding.confirmButton.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        // The row position is stored on the confirm button so its click handler can tell which
        // photo was tapped.
        binding.confirmButton.setTag(position);

        return cellView;
    }
}
