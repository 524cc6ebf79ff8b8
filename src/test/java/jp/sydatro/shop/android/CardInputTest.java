/*
 * Exercises the card forms under Robolectric against the test server and the Stripe client. It
 * covers field validation and the card-type details, a declined and then accepted registration
 * that goes on to order confirmation, and an update started from the address selection that only
 * saves and closes. Stripe.setAcceptsForTesting turns the client from declining to accepting, so
 * the order of steps inside each test matters.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stripe.android.Stripe;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.utils.KryoSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CardInputTest extends ShopTestCase {
    /**
     * Three years ahead keeps the expiry in the future whenever the tests run; forms receive only
     * its last two digits, as YEAR % 100.
     */
    private static final int YEAR = LocalDate.now().getYear() + 3;

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Types into the four fields, each emptied first as a user would. */
    private static void fill(Activity form, String number, String expiry, String name, String cvc) {
        int[] ids = {R.id.card_number_edit, R.id.card_expiry_edit, R.id.card_name_edit, R.id.card_cvc_edit};
        String[] values = {number, expiry, name, cvc};
        for (int i = 0; i < ids.length; i++) {
            TextView field = form.findViewById(ids[i]);
            field.setText("");
            field.setText(values[i]);
        }
    }

    private static View submit(Activity form) {
        ArrayList<View> found = new ArrayList<>();
        // Several forms share the save label, so this finds the submit button of whichever form is
        // passed.
        form.getWindow().getDecorView().findViewsWithText(found, form.getString(R.string.layout_save), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * A complete destination, so that the selection opens with an address instead of starting the
     * input form.
     */
    private static ShopAddress address() {
        ShopAddress address = new ShopAddress();
        address.id = "301";
        address.name = "山田 花子";
        address.zipcode_1 = "100";
        address.zipcode_2 = "0001";
        address.prefecture_id = "13";
        address.address_1 = "千代田区千代田";
        address.phone = "03-1234-5678";
        return address;
    }

    @Test
    public void fieldChecksShowEveryMessageTogetherAndAmexTakesFourDigits() throws Exception {
        loggedInAs("parent01", "pass1234");
        InputCardActivity form = Robolectric.buildActivity(InputCardActivity.class).setup().get();
        // Submitting the untouched form reports one empty-field message per field, in field order,
        // in one dialog.
        tap(submit(form));
        assertEquals(form.getString(R.string.alert_invalid_inputs),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(form.getString(R.string.alert_empty_number) + form.getString(R.string.alert_empty_expiry)
                + form.getString(R.string.alert_empty_card_name) + form.getString(R.string.alert_empty_cvc), dialogMessage());

        // Every field now has text but each value is rejected, so the invalid messages replace the
        // empty ones: the number, month 13, a name containing a digit, and a two-digit CVC.
        fill(form, "4242 4242 4242 4241", "13/30", "TARO 1", "12");
        tap(submit(form));
        assertEquals(form.getString(R.string.alert_invalid_number) + form.getString(R.string.alert_invalid_expiry)
                + form.getString(R.string.alert_invalid_card_name) + form.getString(R.string.alert_invalid_cvc), dialogMessage());

        // American Express: its icon, a 4-digit CVC and the matching help
        fill(form, "3782 822463 10005", "", "", "1234");
        ImageView typeImage = form.findViewById(R.id.card_type_image);
        // getCreatedFromResId tells which drawable resource the type image was set from.
        assertEquals(R.drawable.icon_card_american_express, shadowOf(typeImage.getDrawable()).getCreatedFromResId());
        TextView cvc = form.findViewById(R.id.card_cvc_edit);
        // All four digits stay in the CVC field, so its length limit follows the detected card
        // type.
        assertEquals("1234", cvc.getText().toString());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the field's right edge opens the CVC help dialog, whose note matches the
        // current card type.
        cvc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cvc.getWidth() - 1, 1, 0));
        TextView note = ShadowDialog.getLatestDialog().findViewById(R.id.cvc_info_text);
        assertEquals(form.getString(R.string.note_cvc_amex), note.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        tap(submit(form));
        // Only the two fields this fill left empty are reported, so the number and the four-digit
        // CVC passed.
        assertEquals(form.getString(R.string.alert_empty_expiry) + form.getString(R.string.alert_empty_card_name), dialogMessage());

        // Back after typing asks before discarding and leaves the form open.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(form.getString(R.string.confirmation_modified), dialogMessage());
        assertFalse(form.isFinishing());
    }

    @Test
    public void declinedCardShowsTheMessageAndAnAcceptedOneReachesTheShopAndTheOrder() throws Exception {
        loggedInAs("parent01", "pass1234");
        AddressSelectionActivity selection = AddressSelectionTest.openSelection("print",
                new ArrayList<>(Collections.singletonList(address())), null).get();
        // The card button starts InputCardActivity with the selection's address extra, which the
        // form later passes on.
        tap(registerCardButton(selection));
        Intent cardIntent = shadowOf(selection).getNextStartedActivity();
        InputCardActivity form = Robolectric.buildActivity(InputCardActivity.class, cardIntent).setup().get();
        fill(form, "4242 4242 4242 4242", "12/" + YEAR % 100, "taro yamada", "123");
        tap(submit(form));
        // The client's decline text is shown as the dialog message, and nothing is started or
        // stored.
        assertEquals("Your card was declined.", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(api("/personal_information", new JSONObject()).has("card"));

        // From here the client accepts, so resubmitting the same fields saves the card.
        Stripe.setAcceptsForTesting(true);
        tap(submit(form));
        waitUntil(form::isFinishing);
        JSONObject card = api("/personal_information", new JSONObject()).getJSONObject("card");
        assertEquals("Visa", card.getString("type"));
        assertEquals("4242", card.getString("last4"));
        // The server stores the four-digit year, although only two digits were typed.
        assertEquals(String.valueOf(YEAR), card.getString("exp_year"));
        Intent order = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), order.getComponent().getClassName());
        ShopCard handed = KryoSerializer.deserialize(order.getStringExtra("card"), ShopCard.class);
        assertEquals("4242", handed.last4);
        assertEquals("12", handed.exp_month);
        // The address extra passes through the card form unchanged.
        assertEquals(cardIntent.getStringExtra("address"), order.getStringExtra("address"));
        // The selection still open behind the form shows the new card as well.
        assertEquals("**** **** **** 4242", ((TextView) selection.findViewById(R.id.value_card_number)).getText().toString());
    }

    private static View registerCardButton(AddressSelectionActivity selection) {
        ArrayList<View> found = new ArrayList<>();
        selection.getWindow().getDecorView().findViewsWithText(found, selection.getString(R.string.layout_register_card), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void cardUpdateFromTheSelectionSavesAndCloses() throws Exception {
        loggedInAs("parent01", "pass1234");
        ShopCard old = new ShopCard();
        old.last4 = "4242";
        old.exp_month = "1";
        old.exp_year = String.valueOf(YEAR);
        AddressSelectionActivity selection = AddressSelectionTest.openSelection("download", new ArrayList<>(), old).get();
        ArrayList<View> found = new ArrayList<>();
        // The edit-card control is found by content description, since it shows no text.
        selection.getWindow().getDecorView().findViewsWithText(found, selection.getString(R.string.layout_edit_card), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(found.get(0));
        Intent updateIntent = shadowOf(selection).getNextStartedActivity();
        UpdateCardActivity form = Robolectric.buildActivity(UpdateCardActivity.class, updateIntent).setup().get();
        // This time the number is typed without spaces and the month as one digit.
        fill(form, "378282246310005", "3/" + YEAR % 100, "HANAKO YAMADA", "1234");
        Stripe.setAcceptsForTesting(true);
        tap(submit(form));
        waitUntil(form::isFinishing);
        // Unlike registration, an update starts no further screen after saving.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("American Express", api("/personal_information", new JSONObject())
                .getJSONObject("card").getString("type"));
        assertEquals("**** **** **** 0005", ((TextView) selection.findViewById(R.id.value_card_number)).getText().toString());
        // The month typed as 3 is shown as 03, next to the full year.
        assertEquals("03/" + YEAR, ((TextView) selection.findViewById(R.id.value_card_expiration)).getText().toString());
    }
}
