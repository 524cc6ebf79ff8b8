/*
 * Wraps one int count, exposed both as a public field and through getCount.
 */
package jp.sydatro.shop.android.model;

public class Count {
    public int count;

    public Count(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
