/*
 * Cart snapshot for saving, made of a purchase type string and a map of cart items by string key;
 * they default to an empty string and an empty HashMap, and setMap stores the given map itself.
 */
package jp.sydatro.shop.android.models;

import java.util.HashMap;
import java.util.Map;

/**
 * データ保存用カートデータ
 */
public class PermanentCartData {

    private String mType = "";
    private Map<String, CartItem> mMap = new HashMap<>();

    public void setMap(final Map<String, CartItem> map) {
        this.mMap = map;
    }

    public Map<String, CartItem> getMap() {
        return mMap;
    }

    public String getPurchaseType() {
        return mType;
    }

    public void setPurchaseType(final String type) {
        this.mType = type;
    }
}
