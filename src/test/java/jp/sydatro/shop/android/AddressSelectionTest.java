/*
 * Drives the address step of checkout end to end under Robolectric, against the test server. It
 * covers a first address entered through the form and returned selected, validation of the form,
 * editing and deleting saved destinations, and the download flow that skips addresses. Each
 * activity is built by hand from the intent the previous screen started, and results are handed
 * back with receiveResult, so each test replays the screens in the app's order. The helpers find
 * views by text or content description and idle the main looper after each tap.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.KryoSerializer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AddressSelectionTest extends ShopTestCase {

    /**
     * Reads the signed-in user's destinations straight from the server, so assertions check what
     * was stored and not only what the screen shows.
     */
    static JSONArray serverDestinations() throws Exception {
        return api("/personal_information", new JSONObject()).getJSONArray("destinations");
    }

    /** Saves a destination on the server, as the address form does, and returns it as the app reads it. */
    private static ShopAddress seed(String name) throws Exception {
        JSONObject destination = new JSONObject().put("name", name).put("zipcode_1", "530").put("zipcode_2", "0001")
                .put("prefecture_id", 27).put("address_1", "大阪市北区梅田").put("address_2", "").put("phone", "06-1111-2222");
        // The server's reply is used rather than the object sent, so the activity receives the
        // destination as stored.
        JSONObject saved = api("/destinations", new JSONObject().put("destination", destination));
        return CommonUtils.fromJson(saved.getJSONObject("destination"), ShopAddress.class);
    }

    /** The address selection as CartActivity opens it after checkout. */
    static ActivityController<AddressSelectionActivity> openSelection(String type, List<ShopAddress> addresses, ShopCard card) {
        // The purchase type goes through CartManager and not the intent, so it has to be set
        // before the activity is built.
        new CartManager(context()).setPurchaseType(type);
        Intent intent = new Intent(context(), AddressSelectionActivity.class);
        // With no addresses the extra is left out entirely; the first test shows the selection
        // then opens the input form by itself.
        if (addresses.size() > 0) {
            intent.putExtra("address", KryoSerializer.serialize(addresses));
        }
        if (card != null) {
            intent.putExtra("card", KryoSerializer.serialize(card));
        }
        intent.putExtra("photos", KryoSerializer.serialize(new ArrayList<>()));
        // setup() runs create, start and resume and makes the activity visible, so views can be
        // queried as soon as this returns.
        return Robolectric.buildActivity(AddressSelectionActivity.class, intent).setup();
    }

    /** The card of address i (its tap toggles the selection). */
    static View cell(AddressSelectionActivity activity, int i) {
        // Relies on each entry of address_cells being a container whose first child is the card.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.address_cells)).getChildAt(i)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View button(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the string, ignoring case. The
        // first match is taken, and an empty result throws IndexOutOfBoundsException.
        return found.get(0);
    }

    private static void tap(View view) {
        view.performClick();
        // 200 ms of looper time lets posted and briefly delayed work after the click run before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void fill(InputAddressActivity form, String name, String zip1, String zip2, String address1, String phone) {
        ((TextView) form.findViewById(R.id.input_name)).setText(name);
        ((TextView) form.findViewById(R.id.input_zipcode1)).setText(zip1);
        ((TextView) form.findViewById(R.id.input_zipcode2)).setText(zip2);
        ((TextView) form.findViewById(R.id.input_address1)).setText(address1);
        ((TextView) form.findViewById(R.id.input_phone)).setText(phone);
    }

    @Test
    public void firstAddressGoesThroughTheFormWithZipLookupAndComesBackSelected() throws Exception {
        loggedInAs("parent01", "pass1234");
        ActivityController<AddressSelectionActivity> controller = openSelection("print", new ArrayList<>(), null);
        AddressSelectionActivity selection = controller.get();
        // With no saved address, the selection starts the input form on its own while being
        // created.
        Intent formIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(InputAddressActivity.class.getName(), formIntent.getComponent().getClassName());
        // Paused and stopped as the platform would do when the form covers it, so the restart and
        // resume later replay the way back.
        controller.pause().stop();

        InputAddressActivity form = Robolectric.buildActivity(InputAddressActivity.class, formIntent).setup().get();
        fill(form, "山田 花子", "100", "0001", "", "03-1234-5678");
        tap(button(form, R.string.layout_search_address));
        TextView address1 = form.findViewById(R.id.input_address1);
        // The zip lookup fills the field later, so the test polls instead of asserting straight
        // after the tap.
        waitUntil(() -> address1.length() > 0);
        assertEquals("千代田区千代田", address1.getText().toString());
        // The prefecture spinner's header text shows that the lookup also picked a prefecture.
        assertEquals("東京都", text(form.findViewById(R.id.input_prefecture), R.id.spinner_text));
        ((TextView) form.findViewById(R.id.input_address2)).setText("1-1");
        tap(button(form, R.string.layout_save));
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's OK result is delivered to the selection by hand, because the two activities
        // were built separately.
        shadowOf(selection).receiveResult(formIntent, Activity.RESULT_OK, null);
        controller.restart().resume();
        assertFalse(selection.isFinishing());
        View cell = cell(selection, 0);
        assertEquals("山田 花子", text(cell, R.id.address_name));
        assertEquals("〒100-0001", text(cell, R.id.address_zipcode));
        assertEquals("東京都千代田区千代田", text(cell, R.id.address_address1));
        assertEquals("1-1", text(cell, R.id.address_address2));
        assertTrue(((CheckBox) cell.findViewById(R.id.address_check)).isChecked());
        JSONObject saved = serverDestinations().getJSONObject(0);
        // The server keeps the prefecture the spinner chose, and returns its id as a string.
        assertEquals("13", saved.getString("prefecture_id"));
        assertEquals("03-1234-5678", saved.getString("phone"));

        // unselected, the card button refuses; selected again, it opens the card form with the address
        tap(cell);
        tap(button(selection, R.string.layout_register_card));
        assertEquals(selection.getString(R.string.alert_no_addresses_selected), dialogMessage());
        // A null next activity proves that the refusal also started nothing.
        assertNull(shadowOf(selection).getNextStartedActivity());
        tap(cell);
        tap(button(selection, R.string.layout_register_card));
        Intent cardIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(InputCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        // The card form receives the address list in the same serialized form, with the chosen
        // entry flagged as selected.
        List<?> forwarded = KryoSerializer.deserialize(cardIntent.getStringExtra("address"), ArrayList.class);
        assertTrue(((ShopAddress) forwarded.get(0)).selected);
    }

    @Test
    public void formShowsEveryFailedCheckInOneDialogAndAsksBeforeDiscarding() throws Exception {
        loggedInAs("parent01", "pass1234");
        InputAddressActivity form = Robolectric.buildActivity(InputAddressActivity.class).setup().get();
        fill(form, "あ".repeat(41), "100", "", "", "03-12ab");
        tap(button(form, R.string.layout_save));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.alert_invalid_inputs), shadowOf(dialog).getTitle().toString());
        // Every failed check adds its message to a single dialog, in field order.
        assertEquals(form.getString(R.string.alert_invalid_name) + form.getString(R.string.alert_empty_zipcode)
                + form.getString(R.string.alert_invalid_prefecture_id) + form.getString(R.string.alert_empty_address)
                + form.getString(R.string.alert_invalid_phone), dialogMessage());

        fill(form, "", "10", "0001", "東京都", "");
        ((TextView) form.findViewById(R.id.input_address2)).setText("あ".repeat(101));
        tap(button(form, R.string.layout_save));
        assertEquals(form.getString(R.string.alert_empty_name) + form.getString(R.string.alert_invalid_zipcode)
                + form.getString(R.string.alert_invalid_prefecture_id) + form.getString(R.string.alert_invalid_address)
                + form.getString(R.string.alert_empty_phone), dialogMessage());
        // Neither refused save reached the server.
        assertEquals(0, serverDestinations().length());

        // Back with edited fields asks before discarding instead of finishing; the positive button
        // then finishes the form.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(form.getString(R.string.confirmation_modified), dialogMessage());
        assertFalse(form.isFinishing());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(form.isFinishing());
    }

    @Test
    public void savedAddressesAreEditedAndDeletedOnTheServer() throws Exception {
        loggedInAs("parent01", "pass1234");
        List<ShopAddress> addresses = new ArrayList<>();
        // Five destinations are seeded: the add button below is hidden at five and visible again
        // once one is deleted.
        for (int i = 1; i <= 5; i++) {
            addresses.add(seed("宛先" + i));
        }
        AddressSelectionActivity selection = openSelection("print", addresses, null).get();
        // The add button is taken as the third child of address_area.
        View add = ((ViewGroup) selection.findViewById(R.id.address_area)).getChildAt(2);
        assertEquals(View.GONE, add.getVisibility());
        // When addresses are passed in, the first one starts selected.
        assertTrue(((CheckBox) cell(selection, 0).findViewById(R.id.address_check)).isChecked());

        // edit the second address: the form comes filled, the change replaces it on the server
        tap(editIcon(selection, 1));
        // Item 0 of the cell's menu opens the edit form; item 1 asks to delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent editIntent = shadowOf(selection).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, editIntent).setup().get();
        assertEquals("宛先2", text(edit.getWindow().getDecorView(), R.id.input_name));
        assertEquals("大阪府", text(edit.findViewById(R.id.input_prefecture), R.id.spinner_text));
        ((TextView) edit.findViewById(R.id.input_phone)).setText("06-9999-0000");
        tap(button(edit, R.string.layout_save));
        // Polled because the save goes to the server first and the selection's cell is updated
        // afterwards.
        waitUntil(() -> "06-9999-0000".equals(text(cell(selection, 1), R.id.address_phone)));
        assertTrue(edit.isFinishing());
        JSONArray onServer = serverDestinations();
        assertEquals(5, onServer.length());
        // After the edit, the server still holds five destinations, and the edited one is now the
        // last, with its name kept and the new phone.
        assertEquals("06-9999-0000", onServer.getJSONObject(4).getString("phone"));
        assertEquals("宛先2", onServer.getJSONObject(4).getString("name"));

        // delete the first address after confirming; the add button comes back
        tap(editIcon(selection, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(selection.getString(R.string.confirmation_delete_address), dialogMessage());
        // Clicked directly rather than through tap, because the waitUntil below does the waiting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ((ViewGroup) selection.findViewById(R.id.address_cells)).getChildCount() == 4);
        // Deleting the first cell shifts the rest up, so the former second entry is now first.
        assertEquals("宛先2", text(cell(selection, 0), R.id.address_name));
        assertEquals(4, serverDestinations().length());
        assertEquals(View.VISIBLE, add.getVisibility());
        tap(cell(selection, 3));
        assertTrue(((CheckBox) cell(selection, 3).findViewById(R.id.address_check)).isChecked());

        // the first add tap explains destinations instead; the next one opens the form
        tap(add);
        // The first tap only shows the explanation dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(selection).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        tap(add);
        assertEquals(InputAddressActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    private static View editIcon(AddressSelectionActivity selection, int i) {
        ArrayList<View> found = new ArrayList<>();
        cell(selection, i).findViewsWithText(found, selection.getString(R.string.button_edit), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void downloadHidesAddressesAndCancellingTheFirstAddressClosesPrintSelection() throws Exception {
        loggedInAs("parent01", "pass1234");
        ShopCard card = new ShopCard();
        card.last4 = "4242";
        card.exp_month = "3";
        card.exp_year = "2030";
        // A download purchase with a card and no addresses does not start the input form.
        AddressSelectionActivity download = openSelection("download", new ArrayList<>(), card).get();
        assertNull(shadowOf(download).getNextStartedActivity());
        assertEquals(View.GONE, download.findViewById(R.id.address_area).getVisibility());
        // Only the last four digits are shown, and the month is padded to two digits, so 3 becomes
        // 03.
        assertEquals("**** **** **** 4242", text(download.getWindow().getDecorView(), R.id.value_card_number));
        assertEquals("03/2030", text(download.getWindow().getDecorView(), R.id.value_card_expiration));
        tap(button(download, R.string.layout_to_order_confirmation));
        Intent order = shadowOf(download).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets no address extra for a download.
        assertFalse(order.hasExtra("address"));

        AddressSelectionActivity print = openSelection("print", new ArrayList<>(), null).get();
        Intent form = shadowOf(print).getNextStartedActivity();
        // When the form that a print selection opened by itself is cancelled, the selection
        // finishes too.
        shadowOf(print).receiveResult(form, Activity.RESULT_CANCELED, null);
        assertTrue(print.isFinishing());
    }
}
