/*
 * Local cart entry with a count fixed at construction and an expiry string that can be replaced
 * later; the no-arg constructor leaves count 0 and expiry null.
 */
package jp.sydatro.shop.android.models;

/**
 * ローカル用商品
 */
public class CartItem {
    private int mCount;
    private String mExpireOn;

    public CartItem() {}

    public CartItem(int count, String expireOn) {
        this.mCount = count;
        this.mExpireOn = expireOn;
    }

    public int getCount() {
        return mCount;
    }

    public String getExpireOn() {
        return mExpireOn;
    }

    public void setExpireOn(String expireOn) {
        this.mExpireOn = expireOn;
    }
}
