/*
 * Plain holder of payment card fields, every one kept as a String, with no logic.
 */
package jp.sydatro.shop.android.models;

public class ShopCard {
    public String object;
    public String type;
    public String exp_year;
    public String cvc_check;
    public String last4;
    public String country;
    public String name;
    public String exp_month;
    public String fingerprint;
}
