/*
 * Stand-in for WebPay's CardType (jp.webpay.android.token.model), whose library is not served here:
 * the card brands NumberField tells apart by a number's leading digits.
 */
package jp.webpay.android.token.model;

public enum CardType {
    VISA,
    MASTERCARD,
    JCB,
    AMERICAN_EXPRESS,
    DINERS_CLUB
}
