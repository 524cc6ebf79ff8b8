/*
 * Serializable photo item data with prices per purchase type; price returns the amount already
 * paid when one is recorded, and otherwise the price for the cart's current purchase type.
 */
package jp.sydatro.shop.android.models;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

import jp.sydatro.shop.android.utils.CartManager;

/**
 * 商品データ
 */
public class ShopPhoto implements Serializable {
    public String purchased_price;
    public int count;
    public boolean checked;
    public HashMap<String, Integer> prices;
    public String purchased;
    public String created_at;
    public String image_height;
    public String image_width;
    public String image_file_size;
    public String image_url;
    public String download_url;
    public String image_content_type;
    public String quantity;
    public String school_album_id;
    public String school_cls_id;
    public String school_branch_id;
    public String school_company_id;
    public String school_photo_id;
    public String expire_on;
    public String item_code;

    // 購入済み価格がなければ、現在の購入タイプの価格を返す（なければ-1）
    public int price(Context context) {
        // Stays -1 when neither source yields a price.
        int price = -1;
        // Only ASCII digits qualify: "1200" gives 1200, while null, "" or "1,200" fall through to
        // the prices map.
        if (this.purchased_price != null
                && !"".equals(this.purchased_price)
                && this.purchased_price.matches("^[0-9]+$")) {
            price = Integer.parseInt(this.purchased_price);
        } else {
            CartManager mgr = new CartManager(context);
            // Keyed by whatever CartManager returns as the purchase type; a missing key keeps -1.
            Integer priceForType = this.prices.get(mgr.getPurchaseType());
            if (priceForType != null) price = priceForType;
        }
        return price;
    }
}
