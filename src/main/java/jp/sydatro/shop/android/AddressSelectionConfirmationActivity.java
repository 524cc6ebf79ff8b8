/*
 * Variant whose order step broadcasts restart_confirmation, opens order confirmation, then
 * finishes this screen.
 */
package jp.sydatro.shop.android;

import android.content.Intent;

public class AddressSelectionConfirmationActivity extends AddressSelectionActivity {

    @Override
    protected void openOrder() {
        Intent intent = buildOrderIntent();
        sendAction("restart_confirmation");
        startActivity(intent);
        finish();
    }
}
