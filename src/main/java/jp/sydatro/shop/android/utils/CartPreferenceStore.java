/*
 * Cart manager variant that edits an in-memory item map and passes it to the parent only when
 * saveEditedCart is called.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;

import java.util.Map;

import jp.sydatro.shop.android.models.CartItem;

public class CartPreferenceStore extends CartManager {

    private Map<String, CartItem> cartItems;

    public CartPreferenceStore(Context context, Map<String, CartItem> cartItems) {
        super(context);
        this.cartItems = cartItems;
    }

    @Override
    public Map<String, CartItem> getItemMap() {
        // When no map is held, reads fall through to the parent's map.
        if (cartItems == null) {
            return super.getItemMap();
        } else {
            return cartItems;
        }
    }

    @Override
    protected void setItemMap(Map<String, CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    @Override
    public void clearCart() {
        super.clearCart();
        // After the parent clears, the held map is replaced by the parent's map, so the edited one
        // is dropped.
        cartItems = super.getItemMap();
    }

    public void saveEditedCart() {
        super.setItemMap(cartItems);
    }
}
