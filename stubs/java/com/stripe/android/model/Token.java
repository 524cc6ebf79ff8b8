/*
 * Stand-in for Stripe's Token (com.stripe.android.model), which is not served here: the id the
 * Stripe stand-in gives for an accepted card.
 */
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
