/*
 * Keeps the shopping cart as a map from item code to CartItem (a count and an optional expiry),
 * plus a purchase type, all in one PermanentCartData. That object is serialized with
 * KryoSerializer and stored as a string under the "cart_data" preference key. The constructor
 * loads it, reads go through getItemMap, and every mutation writes the whole object back through
 * setItemMap or saveCartData. Callers pass lists of ShopPhoto that are matched to cart entries by
 * item_code, to set counts, drop expired items or compute a total price.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.sydatro.shop.android.models.CartItem;
import jp.sydatro.shop.android.models.PermanentCartData;
import jp.sydatro.shop.android.models.ShopPhoto;

public class CartManager {
    /**
     * Holds both the item map and the purchase type; loadCartData and clearCart replace it as a
     * whole.
     */
    private PermanentCartData cartData;
    private Context context;

    public CartManager(Context context) {
        this.context = context;
        loadCartData();
    }

    /**
     * Sums the counts of all entries, so {A: 2, B: 3} gives 5; an empty cart gives 0.
     */
    public int getTotalCount() {
        int totalCount = 0;
        for (Map.Entry<String, CartItem> entry : getItemMap().entrySet()) {
            totalCount += entry.getValue().getCount();
        }
        return totalCount;
    }

    /**
     * Returns 0 for codes not in the cart, which hasItem and calculateTotalPrice rely on.
     */
    public int getItemCount(String itemCode) {
        return getItemMap().containsKey(itemCode) ? getItemMap().get(itemCode).getCount() : 0;
    }

    public boolean hasItem(String itemCode) {
        return getItemCount(itemCode) > 0;
    }

    /**
     * Always stores a count of 1, replacing any existing entry for the code.
     */
    public void addItemWithExpiry(String itemCode, String expire_on) {
        putItem(itemCode, 1, expire_on);

    }

    /**
     * Replaces rather than increments: adding 2 to an entry that holds 3 leaves 2, and any stored
     * expiry is cleared to null.
     */
    public void addItem(String itemCode, int count) {
        putItem(itemCode, count, null);
    }

    /**
     * Overwrites the entry for itemCode, then persists the whole cart at once.
     */
    private void putItem(String itemCode, int count, String expireOn) {
        Map<String, CartItem> itemMap = getItemMap();
        itemMap.put(itemCode, new CartItem(count, expireOn));
        setItemMap(itemMap);

    }

    public void removeItem(String itemCode) {
        Map<String, CartItem> itemMap = getItemMap();
        itemMap.remove(itemCode);
        setItemMap(itemMap);
    }

    /**
     * This is the stored map's key set view, not a copy.
     */
    public Set<String> getItemCodes() {
        return getItemMap().keySet();
    }

    public Map<String, CartItem> getItemMap() {
        if (cartData == null) {
            loadCartData();
        }
        return cartData.getMap();
    }

    /**
     * Falls back to an empty cart whenever the deserializer yields null.
     */
    private void loadCartData() {
        String serialized = PreferenceStore.getString(context, "cart_data");
        cartData = KryoSerializer.deserialize(serialized, PermanentCartData.class);
        if (cartData == null) {
            cartData = new PermanentCartData();
        }
    }

    /**
     * Every item mutation ends here, so each change rewrites the full serialized cart.
     */
    protected void setItemMap(Map<String, CartItem> itemMap) {
        cartData.setMap(itemMap);
        saveCartData();
    }

    protected void saveCartData() {
        String serialized = KryoSerializer.serialize(cartData);
        PreferenceStore.saveString(context, "cart_data", serialized);
    }

    /**
     * Walks the list backwards so removing an element does not shift the ones still to be visited.
     * Photos with no cart entry are dropped from the caller's list, and the rest get their count
     * from the cart.
     */
    public void applyCartCounts(List<ShopPhoto> photos) {
        for (int i = photos.size() - 1; i >= 0; i--) {
            ShopPhoto photo = photos.get(i);
            int itemCount = getItemCount(photo.item_code);
            if (itemCount == 0) {
                photos.remove(photo);
            } else {
                photo.count = itemCount;
            }
        }
    }


    /**
     * Removal waits for the second loop because removing from the map while iterating its key set
     * would break the iteration. An item is removed when its photo is absent from the list or its
     * expire_on is before today, and that photo, if present, is unchecked. Surviving items take
     * the photo's expiry. Returns true when at least one item was removed.
     */
    public boolean removeExpiredItems(List<ShopPhoto> photos) {
        List<String> removingItemCodes = new ArrayList<>();

        for (String itemCode : getItemMap().keySet()) {
            ShopPhoto photo = findPhoto(photos, itemCode);
            if (photo == null || new ShopDate(photo.expire_on).isBeforeToday()) {
                removingItemCodes.add(itemCode);
                if (photo != null) {
                    photo.checked = false;
                }
            } else {
                // Updates only the in-memory entry. It reaches storage with the next save, which
                // this method triggers only if some item is removed.
                setItemExpiry(itemCode, photo.expire_on);
            }
        }

        for (String itemCode : removingItemCodes) {
            removeItem(itemCode);
        }

        return removingItemCodes.size() > 0;
    }

    /**
     * Linear search that returns the first photo with a matching item_code, or null.
     */
    private ShopPhoto findPhoto(List<ShopPhoto> photos, String itemCode) {
        for (ShopPhoto photo : photos) {
            if (photo.item_code.equals(itemCode)) {
                return photo;
            }
        }
        return null;
    }

    private void setItemExpiry(String itemCode, String expire_on) {
        getItemMap().get(itemCode).setExpireOn(expire_on);
    }

    /**
     * Photos not in the cart add 0; a photo priced 500 with a count of 2 adds 1000.
     */
    public int calculateTotalPrice(List<ShopPhoto> photos) {
        int totalPrice = 0;
        for (ShopPhoto photo : photos) {
            int price = CommonUtils.toInt(photo.price(context));
            int count = getItemCount(photo.item_code);
            totalPrice += price * count;
        }
        return totalPrice;
    }

    /**
     * Entries with an empty or missing expiry are skipped, and the loop stops at the first match.
     */
    public boolean hasExpiringItem() {
        boolean hasExpiringItems = false;
        for (Map.Entry<String, CartItem> entry : getItemMap().entrySet()) {
            String expire_on = entry.getValue().getExpireOn();
            if (CommonUtils.isNotEmpty(expire_on) && new ShopDate(expire_on).isOlderThanOneWeek()) {
                hasExpiringItems = true;
                break;
            }
        }
        return hasExpiringItems;
    }

    /**
     * Replaces the whole data object, so the purchase type is discarded along with the items.
     */
    public void clearCart() {
        cartData = new PermanentCartData();
        saveCartData();
    }

    //PurchaseType

    public String getPurchaseType() {
        if (cartData == null) {
            loadCartData();
        }
        return cartData.getPurchaseType();
    }

    /**
     * Writes the purchase type straight to storage, together with the current items.
     */
    public void setPurchaseType(String purchaseType) {
        cartData.setPurchaseType(purchaseType);
        saveCartData();
    }

    /**
     * Sets every item's count to 1 and clears its expiry, because addItem passes null. Each
     * addItem call already saves, so the final save writes the same state once more.
     */
    public void resetCounts() {
        for (Map.Entry<String, CartItem> entry : getItemMap().entrySet()) {
            addItem(entry.getKey(), 1);
        }
        saveCartData();
    }

}
