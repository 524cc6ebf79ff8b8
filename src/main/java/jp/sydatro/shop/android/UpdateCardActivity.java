/*
 * Reuses the card input screen to change a saved card: it closes once the card is saved and logs
 * the change action in place of a registration.
 */
package jp.sydatro.shop.android;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopCard;

public class UpdateCardActivity extends InputCardActivity {
    @Override
    protected void onCardSaved(ShopCard card) {
        finish();
    }

    @Override
    protected void logRegisterAction() {
        EventTracker.track(getString(R.string.action_input_card_change));
    }
}
