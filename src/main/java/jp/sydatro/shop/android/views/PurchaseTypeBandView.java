/*
 * A band that shows whether the cart is set for download or for print. It inflates
 * view_purchase_type_band into itself, reads the purchase type from a new CartManager, and picks
 * the background, icon, label and label color from it. The choice is made once, during
 * construction, so later purchase type changes do not show until the view is created again.
 */
package jp.sydatro.shop.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.CartManager;

public class PurchaseTypeBandView extends LinearLayout {
    public PurchaseTypeBandView(Context context) {
        super(context);
        initView(context, null);
    }

    public PurchaseTypeBandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PurchaseTypeBandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public PurchaseTypeBandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Without attributes, as in instances created from code, nothing is inflated and the band
        // stays empty.
        if (attrs == null) return;
        LayoutInflater.from(context).inflate(R.layout.view_purchase_type_band, this, true);
        LinearLayout bandView = findViewById(R.id.purchase_type_band);
        ImageView bandIcon = findViewById(R.id.purchase_type_band_icon);
        TextView bandLabel = findViewById(R.id.purchase_type_band_label);
        // A new CartManager reads the stored cart from preferences when it is constructed.
        CartManager cartManager = new CartManager(context);
        // The literal comes first, so a null purchase type falls to the print style, as does any
        // value other than "download".
        if ("download".equals(cartManager.getPurchaseType())) {
            bandView.setBackgroundColor(getResources().getColor(R.color.band_download_background));
            bandIcon.setImageResource(R.drawable.ic_download_data_small);
            bandLabel.setText(R.string.band_string_type_download);
            bandLabel.setTextColor(getResources().getColor(R.color.download_key_color));
        } else {
            bandView.setBackgroundColor(getResources().getColor(R.color.band_print_background));
            bandIcon.setImageResource(R.drawable.ic_print_small);
            bandLabel.setText(R.string.band_string_type_print);
            bandLabel.setTextColor(getResources().getColor(R.color.main));

        }
    }
}
