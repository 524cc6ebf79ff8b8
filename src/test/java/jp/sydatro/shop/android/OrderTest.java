/*
 * Robolectric tests for the checkout flow: cart, address selection, order confirmation and
 * completion, run against the stub shop server. Each test logs in and uses savedAddressesAndCard
 * to create addresses and a card through the shop API. It then builds the cart with CartTest's
 * helpers and walks forward with next, which returns the activity the previous one started. order
 * waits for the confirmation's billing amount before returning. amounts joins the confirmation's
 * amount fields into one string, so a whole price breakdown is checked with one assertEquals, and
 * the tests also check which earlier screens finish and what CartManager holds after each step.
 */
package jp.sydatro.shop.android;

import static jp.sydatro.shop.android.CartTest.chooseQuantity;
import static jp.sydatro.shop.android.CartTest.chooseType;
import static jp.sydatro.shop.android.CartTest.confirmDialog;
import static jp.sydatro.shop.android.CartTest.field;
import static jp.sydatro.shop.android.CartTest.next;
import static jp.sydatro.shop.android.CartTest.photoListOpeningCart;
import static jp.sydatro.shop.android.CartTest.row;
import static jp.sydatro.shop.android.CartTest.totals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.List;

import jp.sydatro.shop.android.databinding.ActivityAddressSelectionBinding;
import jp.sydatro.shop.android.databinding.CellAddressBinding;
import jp.sydatro.shop.android.databinding.OrderConfirmationBinding;
import jp.sydatro.shop.android.utils.CartManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: from the cart through the confirmation to the completion screen. */
public class OrderTest extends ShopTestCase {

    /** The user's saved addresses and card, made through the shop API as the app's screens make them. */
    static void savedAddressesAndCard(String... names) throws Exception {
        // One destination per name, all at the same address; with no names no destination is saved
        // and only the card is registered.
        for (String name : names) {
            api("/destinations", new JSONObject().put("destination", new JSONObject()
                    .put("name", name).put("zipcode_1", "100").put("zipcode_2", "0001").put("prefecture_id", 13)
                    .put("address_1", "千代田区千代田1-1").put("address_2", "").put("phone", "03-1234-5678")));
        }
        Stripe.setAcceptsForTesting(true);
        // A one-element array lets the anonymous callback hand the token back to this method.
        final String[] cardToken = new String[1];
        new Stripe().createToken(new Card("4242424242424242", 12, 2030, "123", "HANAKO YAMADA",
                null, null, null, null, null, null, null), "pk", new TokenCallback() {
            @Override public void onError(Exception error) {
            }

            @Override public void onSuccess(Token token) {
                cardToken[0] = token.getId();
            }
        });
        // cardToken[0] is read as soon as createToken returns, so this depends on onSuccess having
        // already run; if it has not, the posted token is null.
        api("/card_token", new JSONObject().put("card_token", cardToken[0]));
    }

    /** The confirmation opened by the address selection's order button, once its amounts arrived. */
    static OrderConfirmationActivity order(AddressSelectionActivity selection) throws Exception {
        ((ActivityAddressSelectionBinding) field(selection, "binding")).orderButton.performClick();
        // next returns the confirmation that the order button started.
        OrderConfirmationActivity confirmation = next(selection, OrderConfirmationActivity.class);
        final OrderConfirmationBinding b = field(confirmation, "binding");
        // The amounts are filled in asynchronously; an empty billing amount means they have not
        // arrived yet.
        waitUntil(() -> b.billingAmountValue.getText().length() > 0);
        return confirmation;
    }

    /**
     * Joins the amounts with spaces, adding the item total and the number of destinations only
     * while multiDestinations is visible. For one address the result reads "プリント購入 ¥240 ¥350 ¥590
     * 2点"; for two, "¥590 ×2件" is added before the ¥1,180 billing amount.
     */
    static String amounts(OrderConfirmationActivity confirmation) throws Exception {
        OrderConfirmationBinding b = field(confirmation, "binding");
        return b.purchaseTypeValue.getText() + " " + b.itemSubTotalValue.getText() + " " + b.postageValue.getText()
                + (b.multiDestinations.getVisibility() == View.VISIBLE
                        ? " " + b.itemTotalValue.getText() + " " + b.destinationsValue.getText() : "")
                + " " + b.billingAmountValue.getText() + " " + b.cartCountAll.getText();
    }

    /**
     * Clicks the view held in the binding field named by button, fetched with CartTest.field.
     */
    static void tap(Object binding, String button) throws Exception {
        ((View) field(binding, button)).performClick();
    }

    /**
     * Clicks the view anywhere in the window whose tag equals the given string resource, then runs
     * CartTest.idle so the click's effects are done before the caller checks them.
     */
    static void tapTagged(Activity activity, int tag) {
        activity.getWindow().getDecorView().findViewWithTag(activity.getString(tag)).performClick();
        CartTest.idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void printOrderToTwoAddressesFromTheCart() throws Exception {
        loggedInAs("parent01", "pass1234");
        savedAddressesAndCard("山田 花子", "山田 太郎");
        PhotoListActivity list = photoListOpeningCart("A-0101", "A-0102");
        // With false the cart becomes a print order, as the confirmation's プリント購入 shows.
        CartActivity cart = chooseType(list, false);
        cart.binding.checkoutButton.performClick();
        AddressSelectionActivity selection = next(cart, AddressSelectionActivity.class);
        OrderConfirmationActivity first = order(selection);
        // Two prints at ¥120 are ¥240; adding ¥350 postage gives ¥590.
        assertEquals("プリント購入 ¥240 ¥350 ¥590 2点", amounts(first));

        // The second address is added from the confirmation, which reopens with both.
        tap(field(first, "binding"), "addressButton");
        AddressSelectionConfirmationActivity change = next(first, AddressSelectionConfirmationActivity.class);
        ((List<CellAddressBinding>) field(change, "cells")).get(1).addressCard.performClick();
        OrderConfirmationActivity confirmation = order(change);
        // The earlier confirmation closes once the new one opens.
        assertTrue(first.isFinishing());
        // The ¥590 for one address is billed for two: 590 × 2 = ¥1,180.
        assertEquals("プリント購入 ¥240 ¥350 ¥590 ×2件 ¥1,180 2点", amounts(confirmation));
        OrderConfirmationBinding b = field(confirmation, "binding");
        assertEquals(2, b.addressList.getChildCount());
        assertEquals(2, b.cartList.getChildCount());
        // Only the last four card digits are shown, followed by the expiry month and year.
        assertEquals("**** **** **** 4242 12/2030", b.cardNumberValue.getText() + " " + b.cardExpirationValue.getText());

        tap(b, "completeTopButton");
        OrderCompletionActivity completion = next(confirmation, OrderCompletionActivity.class);
        // Completing the order empties the cart.
        assertEquals(0, new CartManager(context()).getTotalCount());
        String number = ((TextView) completion.findViewById(R.id.order_number)).getText().toString();
        // The number is SD, eight digits and -05001; the 5001 part is also the order id expected
        // in the download test.
        assertTrue(number, number.matches("注文番号: SD\\d{8}-05001"));
        assertEquals(completion.getString(R.string.text_sent_mail, "parent01"),
                ((TextView) completion.findViewById(R.id.sent_mail)).getText().toString());
        assertEquals(View.VISIBLE, completion.findViewById(R.id.information_for_print).getVisibility());
        assertEquals(View.GONE, completion.findViewById(R.id.information_for_download).getVisibility());

        // Back to the photo list: the purchase screens close and the list reloads.
        tapTagged(completion, R.string.action_order_completion_back_to_top);
        // Every purchase screen and the old photo list must be finishing, and the list starts a
        // fresh PhotoListActivity.
        for (Activity screen : new Activity[] {cart, selection, confirmation, completion, list}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals(PhotoListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadOrderFromTheCart() throws Exception {
        loggedInAs("parent01", "pass1234");
        savedAddressesAndCard();
        CartActivity cart = chooseType(photoListOpeningCart("A-0101", "A-0102"), true);
        cart.binding.checkoutButton.performClick();
        OrderConfirmationActivity confirmation = order(next(cart, AddressSelectionActivity.class));
        OrderConfirmationBinding b = field(confirmation, "binding");
        // Two downloads at ¥300 are ¥600 with no postage, so the billing amount equals the
        // subtotal.
        assertEquals("データ購入 ¥600 ¥  0 ¥600 2点", amounts(confirmation));
        // A download order has no destinations, so that card stays hidden.
        assertEquals(View.GONE, b.cardDestinations.getVisibility());

        // completeBottom places the order just as completeTopButton does in the print test.
        tap(b, "completeBottom");
        OrderCompletionActivity completion = next(confirmation, OrderCompletionActivity.class);
        assertEquals(View.VISIBLE, completion.findViewById(R.id.information_for_download).getVisibility());
        assertEquals(View.GONE, completion.findViewById(R.id.information_for_print).getVisibility());
        // From the completion, the history action opens the detail of the order just placed.
        tapTagged(completion, R.string.action_order_completion_to_history);
        Intent detail = shadowOf(completion).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("order_id"));
    }

    @Test
    public void cartEditedFromTheConfirmationChangesTheAmounts() throws Exception {
        loggedInAs("parent01", "pass1234");
        savedAddressesAndCard("山田 花子");
        CartActivity cart = chooseType(photoListOpeningCart("A-0101", "A-0102"), false);
        cart.binding.checkoutButton.performClick();
        AddressSelectionActivity selection = next(cart, AddressSelectionActivity.class);
        OrderConfirmationActivity confirmation = order(selection);
        OrderConfirmationBinding b = field(confirmation, "binding");

        tap(b, "cartButton");
        CartConfirmationActivity edit = next(confirmation, CartConfirmationActivity.class);
        // Sets row 1, A-0102, to quantity 3: 1 + 3 = 4 items at ¥120 is ¥480.
        chooseQuantity(edit, 1, 3);
        assertEquals("4点 ¥480", totals(edit));
        // The edit reaches CartManager only when its checkout button is pressed.
        assertEquals(1, new CartManager(context()).getItemCount("A-0102"));
        edit.binding.checkoutButton.performClick();
        // ¥480 plus ¥350 postage is ¥830; the confirmation reloads its amounts after the edit
        // screen closes.
        waitUntil(() -> b.billingAmountValue.getText().toString().equals("¥830"));
        assertTrue(edit.isFinishing());
        assertEquals("プリント購入 ¥480 ¥350 ¥830 4点", amounts(confirmation));
        assertEquals(3, new CartManager(context()).getItemCount("A-0102"));
        // The cart screen underneath shows the new totals as well.
        assertEquals("4点 ¥480", totals(cart));

        // Deleting every item returns to the photo list.
        tap(b, "cartButton");
        edit = next(confirmation, CartConfirmationActivity.class);
        // Row 0 is deleted twice because the remaining row moves up after each deletion.
        for (int i = 0; i < 2; i++) {
            row(edit, 0).cartItemButton.performClick();
            confirmDialog(edit.getString(R.string.confirmation_delete_from_cart));
        }
        // Emptying the cart shows a notice and closes every purchase screen.
        assertEquals(edit.getString(R.string.alert_all_items_deleted), ShadowToast.getTextOfLatestToast());
        for (Activity screen : new Activity[] {cart, selection, confirmation, edit}) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals(0, new CartManager(context()).getTotalCount());
    }
}
