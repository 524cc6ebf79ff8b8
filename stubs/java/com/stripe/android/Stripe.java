/*
 * Stand-in for Stripe (com.stripe.android), the billing service, which is not served here. Only the
 * members the app calls. It answers unpaid: createToken declines through onError, unless a test's
 * own call to setAcceptsForTesting(true) lets it accept. Then it answers onSuccess with a token
 * whose id carries the card's brand, last four digits and expiry: "tok_<brand>_<last4>_<M>_<YYYY>",
 * e.g. "tok_Visa_4242_3_2027", which the shop server stand-in reads. Answers come at once, on the
 * calling thread.
 */
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Locale;

public class Stripe {
    private static boolean acceptsForTesting = false;

    /**
     * Only tests call this; with false (the default) every card is declined.
     */
    public static void setAcceptsForTesting(boolean accepts) {
        acceptsForTesting = accepts;
    }

    public Stripe() {
    }

    public void createToken(Card card, String publishableKey, TokenCallback callback) {
        if (!acceptsForTesting) {
            callback.onError(new Exception("Your card was declined."));
            return;
        }

        callback.onSuccess(new Token(String.format(Locale.US, "tok_%s_%s_%d_%d",
                card.getBrand(), card.getLast4(), card.getExpMonth(), card.getExpYear())));
    }
}
