/*
 * Lets the user re-edit the cart from the confirmation step. It swaps the session for a
 * CartPreferenceStore built from the parent session's item map and relabels the checkout button.
 * On leaving, it saves the edited cart and sends an action: "edit_cart" with the serialized
 * photos, or "back_to_photo_list" once every item is gone. Going back compares the current cart
 * with the copy stored under "cart_data" and asks before discarding a changed cart. The cartHelper
 * field is filled lazily in getSession, and the methods below read the field directly, so
 * getSession must have run before they do.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import jp.sydatro.shop.android.model.Count;
import jp.sydatro.shop.android.models.CartItem;
import jp.sydatro.shop.android.models.PermanentCartData;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CartPreferenceStore;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.PreferenceStore;
import jp.sydatro.shop.android.utils.KryoSerializer;
import jp.sydatro.shop.android.utils.ToastHelper;

public class CartConfirmationActivity extends CartActivity {

    private CartPreferenceStore cartHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.checkoutButton.setText(R.string.button_to_confirmation);
    }

    @Override
    protected CartManager getSession() {
        // Created once and then reused, so every edit made through the session collects in the
        // same store.
        if (cartHelper == null) {
            // The store is seeded with the parent session's item map, so editing starts from the
            // cart the parent was showing.
            cartHelper = new CartPreferenceStore(this, super.getSession().getItemMap());
        }
        return cartHelper;
    }

    @Override
    protected void openAddressSelection(List<ShopAddress> addresses, ShopCard card, List<ShopPhoto> photos) {
        // The edits are persisted before the action is sent and the activity finishes.
        cartHelper.saveEditedCart();

        Intent intent = new Intent();
        intent.putExtra("photos", KryoSerializer.serialize(photos));
        sendActionWithIntent("edit_cart", intent);

        finish();
    }

    @Override
    protected void onEmptyCart() {
        ToastHelper.show(this, getString(R.string.alert_all_items_deleted));
        cartHelper.saveEditedCart();
        sendAction("back_to_photo_list");
    }

    @Override
    protected void goBack() {
        if (isCartModified()) {
            Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_modified_items), new ActionCallback() {
                @Override
                public void onConfirm() {
                    CartConfirmationActivity.super.goBack();
                }
            });
        } else {
            super.goBack();
        }
    }

    // Compares the saved cart with the current one by size and item counts.
    private boolean isCartModified() {
        String existingCartData = PreferenceStore.getString(this, "cart_data");
        Map<String, CartItem> existingCart = KryoSerializer.deserialize(existingCartData, PermanentCartData.class).getMap();

        // If CommonUtils.isAllPresent rejects the stored map, the cart counts as unmodified and
        // back proceeds with no dialog.
        if (!CommonUtils.isAllPresent(existingCart)) {
            return false;
        }
        Map<String, CartItem> currentCart = cartHelper.getItemMap();
        // A different number of entries counts as a change, for example 3 stored items against 2
        // current ones.
        if (existingCart.size() != currentCart.size()) {
            return true;
        }

        // With equal sizes, each stored key is looked up in the current map, and any differing
        // count marks the cart as modified. For example, a stored count of 2 against a current
        // count of 1 returns true.
        for (String key : existingCart.keySet()) {
            CartItem existingCartItem = existingCart.get(key);
            CartItem currentCartItem = currentCart.get(key);
            if (existingCartItem.getCount() != currentCartItem.getCount()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getOrderLabelRes() {
        return R.string.action_cart_confirmation_change;
    }

    /**
     * Subscribed through Otto, so each posted Count event moves the cart to the position it
     * carries.
     */
    @Override
    @Subscribe
    public void setCurrentCartPosition(Count event) {
        setPosition(event.getCount());
    }
}
