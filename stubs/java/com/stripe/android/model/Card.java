/*
 * Stand-in for Stripe's Card (com.stripe.android.model), which is not served here. It keeps what
 * the Stripe stand-in puts in its token id (brand, number and expiry); the other values are
 * accepted and not kept.
 */
package com.stripe.android.model;

public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;

    public Card(String number, Integer expMonth, Integer expYear, String cvc, String name,
            String addressLine1, String addressLine2, String addressCity, String addressState,
            String addressZip, String addressCountry, String currency) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
    }

    /**
     * The brand from the number's prefix, as the shop records it.
     */
    public String getBrand() {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "American Express";
        }
        // Discover, JCB and Diners Club numbers come out "Unknown" here, though the library names
        // them.
        return number.startsWith("5") ? "MasterCard" : "Unknown";
    }

    public String getLast4() {
        return number.substring(number.length() - 4);
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }
}
