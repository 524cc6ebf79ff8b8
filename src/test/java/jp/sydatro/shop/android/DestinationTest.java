/*
 * A Robolectric test of the destination screen, which lists saved addresses and the saved card,
 * offers register and add buttons that start other screens, and deletes an address after a confirm
 * dialog. Addresses and the card token are created directly through the test server's api. A pause
 * and resume of the activity then makes the screen show them.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved destinations and the card (issue 18). */
public class DestinationTest extends ShopTestCase {

    /**
     * Posts one destination with a fixed address and returns the id the server assigned; the test
     * later compares a delete button's tag with that id.
     */
    private static String addDestination(String name) throws Exception {
        JSONObject dest = new JSONObject().put("name", name).put("zipcode_1", "100").put("zipcode_2", "0001")
                .put("prefecture_id", 13).put("address_1", "千代田区千代田1-1").put("address_2", "").put("phone", "03-1234-5678");
        return api("/destinations", new JSONObject().put("destination", dest))
                .getJSONObject("destination").getString("id");
    }

    private static String startedClass(DestinationActivity activity) {
        // Consumes the next started intent, so each call sees the start that followed the previous
        // one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheAddressesAndCardOnEveryReturnAndDeletesAnAddress() throws Exception {
        loggedInAs("parent01", "pass1234");
        ActivityController<DestinationActivity> controller = Robolectric.buildActivity(DestinationActivity.class).setup();
        DestinationActivity activity = controller.get();
        // Waits until the register card text is shown before tapping it.
        waitUntil(() -> OthersTest.find(activity.findViewById(android.R.id.content),
                activity.getString(R.string.layout_register_card)).isShown());
        OthersTest.tap(activity.findViewById(android.R.id.content), activity.getString(R.string.layout_register_card));
        assertEquals(UpdateCardActivity.class.getName(), startedClass(activity));
        // Runs posted work before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        OthersTest.tap(activity.findViewById(android.R.id.content), activity.getString(R.string.layout_add_address));
        assertEquals(InputAddressActivity.class.getName(), startedClass(activity));

        // Back from the other screens, the list shows what was saved there.
        addDestination("山田 花子");
        String second = addDestination("山田 太郎");
        for (int i = 3; i <= 5; i++) {
            addDestination("宛先" + i);
        }
        api("/card_token", new JSONObject().put("card_token", "tok_Visa_4242_3_2030"));
        // Pausing and resuming makes the screen read again what the api calls above saved.
        controller.pause().resume();
        LinearLayout rows = activity.findViewById(R.id.address_list);
        waitUntil(() -> rows.getChildCount() == 5);
        View add = OthersTest.find(activity.findViewById(android.R.id.content), activity.getString(R.string.layout_add_address));
        // With five addresses the add address button is hidden; after one is deleted below, it
        // shows again.
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("**** **** **** 4242", ((TextView) activity.findViewById(R.id.card_last4)).getText().toString());
        assertEquals("03/2030", ((TextView) activity.findViewById(R.id.card_expiration)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.destination_card).getVisibility());

        rows.getChildAt(0).findViewById(R.id.edit_address_button).performClick();
        assertEquals(EditAddressActivity.class.getName(), startedClass(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View delete = rows.getChildAt(1).findViewById(R.id.delete_address_button);
        // Row 1 is the second address added, and its delete button carries that address's id as
        // its tag.
        assertEquals(second, delete.getTag());
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirmation_delete_address), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows.getChildCount() == 4);
        // Rows keep their order after the delete, so the third address moves up to row 1.
        assertEquals("宛先3", ((TextView) rows.getChildAt(1).findViewById(R.id.address_name)).getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
        // The server also holds four destinations, so the delete reached it.
        assertEquals(4, api("/personal_information", new JSONObject()).getJSONArray("destinations").length());
    }
}
