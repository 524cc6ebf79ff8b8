/*
 * Robolectric tests of the cart screen, reached from the photo list's cart bar through the
 * purchase type chooser. Helpers seed the stored cart with CartManager, log in, open the photo
 * list and tap its cart bar. They then step from screen to screen with next, which takes the
 * intent each activity started and builds the expected activity from it. The row, picker and
 * dialog helpers idle the main looper before reading views, because taps post their work. Each
 * test checks both the on-screen totals and what CartManager holds afterward, and the checkout
 * test first changes prices and expiry on the stub server.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import jp.sydatro.shop.android.databinding.CellCartListBinding;
import jp.sydatro.shop.android.databinding.PhotoListBinding;
import jp.sydatro.shop.android.databinding.ShopSpinnerBinding;
import jp.sydatro.shop.android.utils.CartManager;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 13: the cart opened from the photo list, print or download, quantities, removal, checkout. */
public class CartTest extends ShopTestCase {

    /**
     * parent01's photo list with these photos in the cart, put there as the grid's cart mark does,
     * after a tap on its cart bar.
     */
    static PhotoListActivity photoListOpeningCart(String... itemCodes) throws Exception {
        loggedInAs("parent01", "pass1234");
        for (String itemCode : itemCodes) {
            // Each code is stored with a null expiry; the checkout test changes expiry on the
            // server instead.
            new CartManager(context()).addItemWithExpiry(itemCode, null);
        }
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(context(), PhotoListActivity.class).putExtra("from_login", true)).setup().get();
        final View cartBar = ((PhotoListBinding) field(list, "binding")).cartLayout;
        // waitUntil polls until the bar is shown, so the tap below lands on a visible bar.
        waitUntil(() -> cartBar.getVisibility() == View.VISIBLE);
        cartBar.performClick();
        return list;
    }

    /** The purchase type chooser the photo list opened, with one of its buttons tapped. */
    static CartActivity chooseType(PhotoListActivity list, boolean download) throws Exception {
        SelectPurchaseTypeActivity select = next(list, SelectPurchaseTypeActivity.class);
        (download ? select.b.downloadButton : select.b.printButton).performClick();
        return next(select, CartActivity.class);
    }

    /** Waits for the activity to start the next screen and brings that screen up. */
    static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        // Peeking leaves the intent in place while waiting; getNextStartedActivity then removes it
        // from the queue, so a second call to next on the same activity waits for a newer start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start of any other screen fails here rather than building the wrong activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks up from the runtime class through its superclasses, so a private field declared in
        // a parent is found. The loop ends only by returning, or by rethrowing at the class that
        // has no superclass.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the
                // caller's assignment.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    static void idle() {
        // Runs the main looper's queued tasks and any task delayed by up to 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static CellCartListBinding row(CartActivity cart, int position) {
        // Idles first so the list has laid out its rows. getChildAt counts visible children, which
        // match cart positions only while the list is not scrolled, as with these carts of two or
        // three items.
        idle();
        ListView list = cart.binding.cartList;
        // Each row view carries its binding as its tag.
        return (CellCartListBinding) list.getChildAt(position).getTag();
    }

    /** Chooses a quantity in a cart row's picker; the first choice of a user shows the destination popup instead. */
    static void chooseQuantity(CartActivity cart, int position, int quantity) throws Exception {
        // The picker keeps its own binding in a private field named binding, read here through
        // field.
        ShopSpinnerBinding picker = field(row(cart, position).cartCount, "binding");
        picker.spinnerRoot.performClick();
        idle();
        // If the dialog that opened has no dropdown list, it is the destination popup; it is
        // dismissed and the picker tapped again, which opens the dropdown.
        if (ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner_dropdown_list) == null) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            picker.spinnerRoot.performClick();
            idle();
        }
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner_dropdown_list);
        // Entries are zero-based, so quantity 3 taps position 2.
        shadowOf(entries).performItemClick(quantity - 1);
        idle();
    }

    static void confirmDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must match exactly before OK is tapped, so a different dialog fails the test
        // instead of being confirmed.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String totals(CartActivity cart) {
        // The item count and subtotal joined by a space, e.g. "2点 ¥600".
        return cart.binding.valueItemCount.getText() + " " + cart.binding.valueSubTotal.getText();
    }

    @Test
    public void downloadChoiceResetsCountsAndShowsDownloadPrices() throws Exception {
        // Stored with a count of 2 before the download choice; choosing download brings it back to
        // 1.
        new CartManager(context()).addItem("A-0101", 2);
        CartActivity cart = chooseType(photoListOpeningCart("A-0102"), true);

        assertEquals("download", new CartManager(context()).getPurchaseType());
        assertEquals(1, new CartManager(context()).getItemCount("A-0101"));
        // Two items at ¥300 each, A-0101 now counted once plus A-0102: 2 × 300 = ¥600.
        assertEquals("2点 ¥600", totals(cart));
        CellCartListBinding row = row(cart, 0);
        assertEquals("A-0101", row.cartItemCode.getText().toString());
        assertEquals("¥300", row.cartPriceLabel.getText().toString());
        assertEquals(cart.getString(R.string.short_string_type_download), row.cartTypeLabel.getText().toString());
        // Download rows hide the quantity picker.
        assertEquals(View.GONE, row.cartCount.getVisibility());

        // The photo zooms into the single-photo view.
        row.root.findViewById(R.id.cart_photo).performClick();
        assertTrue(next(cart, PhotoSingleDetailActivity.class).getIntent().getStringExtra("url").contains("photo"));
    }

    @Test
    public void printChoiceQuantityChangeAndDeleteUpdateTotalsAndStoredCart() throws Exception {
        // Another user saw the destination explanation earlier in this process.
        loggedInAs("parent02", "pass5678");
        // The popup flag saved for parent02 does not carry over to parent01, whom
        // photoListOpeningCart logs in next, so the picker tap below still shows the popup.
        ShopApp.markDestinationPopupShown(context());
        PhotoListActivity list = photoListOpeningCart("A-0101", "A-0104");
        SelectPurchaseTypeActivity select = next(list, SelectPurchaseTypeActivity.class);
        select.b.printButton.performClick();
        // The intent is peeked before next consumes it, because the chooser needs it at the end to
        // receive the cart's result.
        Intent cartIntent = shadowOf(select).peekNextStartedActivityForResult().intent;
        CartActivity cart = next(select, CartActivity.class);
        assertEquals("print", new CartManager(context()).getPurchaseType());
        // Both items at the print price of ¥120: 2 × 120 = 240.
        assertEquals("2点 ¥240", totals(cart));
        CellCartListBinding row = row(cart, 1);
        assertEquals("A-0104 ¥120", row.cartItemCode.getText() + " " + row.cartPriceLabel.getText());
        // A-0104's expiry text is drawn in the strong color, while A-0101's stays in the main text
        // color.
        assertEquals(cart.getResources().getColor(R.color.strong), row.cartExpiration.getCurrentTextColor());
        assertEquals(cart.getResources().getColor(R.color.main_text), row(cart, 0).cartExpiration.getCurrentTextColor());

        // parent01's first quantity choice shows the destination explanation instead, once.
        ShopSpinnerBinding picker = field(row.cartCount, "binding");
        picker.spinnerRoot.performClick();
        idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cart.getString(R.string.destination_popup_ok), popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        popup.dismiss();
        // Dismissing the popup changes no quantity.
        assertEquals("2点 ¥240", totals(cart));

        // Row 1 goes from 1 to 3: 1 + 3 = 4 items, and 4 × ¥120 = ¥480.
        chooseQuantity(cart, 1, 3);
        assertEquals("4点 ¥480", totals(cart));
        assertEquals(3, new CartManager(context()).getItemCount("A-0104"));

        // Deleting row 0, A-0101, leaves A-0104 at 3: 3 × ¥120 = ¥360, and the stored cart then
        // holds that code alone.
        row(cart, 0).cartItemButton.performClick();
        confirmDialog(cart.getString(R.string.confirmation_delete_from_cart));
        assertEquals("3点 ¥360", totals(cart));
        assertEquals(new HashSet<>(Arrays.asList("A-0104")), new CartManager(context()).getItemCodes());

        // Removing the last item closes the cart and the chooser under it.
        row(cart, 0).cartItemButton.performClick();
        confirmDialog(cart.getString(R.string.confirmation_delete_from_cart));
        assertTrue(cart.isFinishing());
        // Robolectric does not pass results between activities, so the cart's result code is
        // handed to the chooser by hand; the chooser finishing shows that it reacts to that
        // result.
        shadowOf(select).receiveResult(cartIntent, shadowOf(cart).getResultCode(), null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void checkoutAnswered603Or602ShowsItsDialogAndCloses() throws Exception {
        // A-0103 has no download price, so the cart opens at once as a print order.
        Intent cartIntent = shadowOf(photoListOpeningCart("A-0101", "A-0103", "A-0104")).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        assertEquals("print", new CartManager(context()).getPurchaseType());
        // A-0101 and A-0104 at ¥120 each plus A-0103 at ¥150: 120 + 150 + 120 = 390.
        assertEquals("3点 ¥390", totals(cart));

        // Raising A-0103's print price on the server to 180 makes checkout meet a price that
        // differs from the cart's.
        server.setPrice("A-0103", "print", 180);
        cart.binding.checkoutButton.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmDialog(cart.getString(R.string.alert_price_changed_item));
        assertTrue(cart.isFinishing());
        // Closing on the price-change dialog keeps all three items in the stored cart.
        assertEquals(3, new CartManager(context()).getTotalCount());

        // Six days later A-0104 is no longer sold: the cart drops it.
        server.setPrice("A-0103", "print", 150);
        server.setExpiry("A-0104", -1);
        // Clears the last dialog so the wait below stops only on a new one.
        ShadowAlertDialog.reset();
        cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        // Moves Joda-Time's clock six days ahead for the checkout; the finally block restores the
        // system clock so later tests are unaffected.
        DateTimeUtils.setCurrentMillisOffset(Duration.ofDays(6).toMillis());
        try {
            cart.binding.checkoutButton.performClick();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // The expired item is already gone from the stored cart before its dialog is confirmed.
        assertEquals(new HashSet<>(Arrays.asList("A-0101", "A-0103")), new CartManager(context()).getItemCodes());
        confirmDialog(cart.getString(R.string.alert_expired_item));
        assertTrue(cart.isFinishing());
    }
}
