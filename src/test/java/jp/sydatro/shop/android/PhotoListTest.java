/*
 * Runs the photo feed screen against the test shop server. It covers loading, album filtering,
 * marking photos into the cart, the start that first asks the certification activity, the empty
 * and network-error states, and the drawer menu. openFeed starts the activity with "from_login"
 * set and waits for either the first photo cell or the error view, so each test then checks which
 * one it got. cell shifts every photo index by one, past the album chooser row at adapter position
 * 0. tapCartMark idles briefly so a confirm dialog or a cart update is in place before the next
 * check. One test drives PhotoListAdapter directly to check the positions it reports when its list
 * changes.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.CartManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoListTest extends ShopTestCase {

    /**
     * Returns as soon as either outcome shows; if neither appears within the wait, waitUntil fails
     * the test.
     */
    private static PhotoListActivity openFeed() throws Exception {
        Intent intent = new Intent(context(), PhotoListActivity.class).putExtra("from_login", true);
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        waitUntil(() -> cell(activity, 0) != null || activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.photo_list);
    }

    /** The cell of photo i of the grid's current list (the album chooser is the first row). */
    private static View cell(Activity activity, int i) {
        // For example, photo 0 is adapter position 1; null means that holder is not laid out.
        RecyclerView.ViewHolder holder = grid(activity).findViewHolderForAdapterPosition(i + 1);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /**
     * Clicks the cell's cart button and gives the looper 200 ms, so a confirm dialog or the
     * updated mark and counter are there when the caller looks.
     */
    private static void tapCartMark(Activity activity, int i) {
        cell(activity, i).findViewById(R.id.add_to_cart_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Opens the dropdown by clicking the spinner's first child and reads the list from the dialog
     * that opened, so that dialog must be the latest one shown.
     */
    private static ListView openAlbumChooser(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.album_spinner)).getChildAt(0).performClick();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dropdown_list);
    }

    @Test
    public void feedFiltersByAlbumAndMarksPhotosIntoCart() throws Exception {
        loggedInAs("parent01", "pass1234");
        new CartManager(context()).addItem("A-0102", 2);
        PhotoListActivity activity = openFeed();
        RecyclerView grid = grid(activity);
        // Five adapter items are the album row plus four photos.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("¥120", text(cell(activity, 0), R.id.photo_price));
        assertEquals("データ ¥300", text(cell(activity, 0), R.id.photo_download_price));
        // Photo 2 has no download price, so that line is hidden; of these photos, only photo 3
        // shows the expiry notice.
        assertEquals(View.GONE, cell(activity, 2).findViewById(R.id.photo_download_price).getVisibility());
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.notice_expiration).getVisibility());
        assertEquals(View.VISIBLE, cell(activity, 3).findViewById(R.id.notice_expiration).getVisibility());
        // The cart counter reads 2, the two copies of A-0102 added before the feed opened.
        assertEquals("2", text(activity.findViewById(R.id.counter)));
        // The unread count comes with its own call, which may answer after the feed.
        waitUntil(() -> !text(activity.findViewById(R.id.menu_info_count_text)).isEmpty());
        assertEquals("3", text(activity.findViewById(R.id.menu_info_count_text)));
        // the title shows once, in the toolbar's own title view
        assertEquals(activity.getString(R.string.label_photo_list), text(activity.findViewById(R.id.toolbar), R.id.toolbar_title));
        // The toolbar's own title stays empty, so the title is not drawn twice.
        assertTrue(TextUtils.isEmpty(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));

        // A-0102 is in the cart twice: unmarking asks first, and cancel keeps it
        tapCartMark(activity, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new CartManager(context()).getItemCount("A-0102"));
        tapCartMark(activity, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming takes out both copies and clears the mark, and the counter's enclosing view
        // hides once the cart is empty.
        assertFalse(new CartManager(context()).hasItem("A-0102"));
        assertFalse(((CheckBox) cell(activity, 1).findViewById(R.id.add_to_cart_check)).isChecked());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.counter).getParent().getParent()).getVisibility());

        // the album chooser: all photos, 運動会 (3), 遠足 (1); cancel keeps the album, 遠足 filters
        ListView albums = openAlbumChooser(activity);
        // Three rows: all photos first, then one row per album; row 1 shows its count as "3枚".
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("3枚", text(albums.getAdapter().getView(1, null, albums), R.id.value_album_count));
        // Row 2 filters to one photo, so the adapter then holds the album row and that photo.
        shadowOf(albums).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        openAlbumChooser(activity);
        // Cancelling the reopened chooser leaves the filter as it was, so there are still two
        // items.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        // marking A-0104 puts it in the cart once, with its expiry; unmarking takes it out
        tapCartMark(activity, 0);
        CartManager cart = new CartManager(context());
        assertEquals(1, cart.getItemCount("A-0104"));
        assertTrue(cart.hasExpiringItem());
        // The counter drops to 1 because A-0102 was removed earlier.
        assertEquals("1", text(activity.findViewById(R.id.counter)));
        tapCartMark(activity, 0);
        assertFalse(new CartManager(context()).hasItem("A-0104"));
    }

    /** An album change reaches the grid as removals, inserts and moves, counted below the album row. */
    @Test
    public void albumChangesAreReportedAtTheGridPositions() throws Exception {
        // setPhotos is called with three lists in turn, and every change the adapter reports is
        // recorded as "-start", "+start" or "from>to". onChanged is not overridden, so a full
        // refresh would leave no entry and fail the comparison.
        ShopPhoto a = new ShopPhoto(), b = new ShopPhoto(), c = new ShopPhoto();
        PhotoListAdapter adapter = new PhotoListAdapter(context(), null, new ArrayList<>(Arrays.asList(a, b, c)), null, 10);
        List<String> reported = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { reported.add("-" + start); }
            @Override public void onItemRangeInserted(int start, int count) { reported.add("+" + start); }
            @Override public void onItemRangeMoved(int from, int to, int count) { reported.add(from + ">" + to); }
        });
        // Dropping a at list index 0 is reported as "-1", one position past the album row.
        adapter.setPhotos(Arrays.asList(b, c));
        // Putting a back at index 0 gives "+1".
        adapter.setPhotos(Arrays.asList(a, b, c));
        // Going from a, b, c to c, a, b, the expected moves match b going from list index 1 to 2
        // ("2>3") and then a going from 0 to 1 ("1>2"), in that order.
        adapter.setPhotos(Arrays.asList(c, a, b));
        assertEquals(Arrays.asList("-1", "+1", "2>3", "1>2"), reported);
    }

    @Test
    public void fromSplashAsksCompanionAppAndTakesLaunchExtras() throws Exception {
        loggedInAs("parent01", "pass1234");
        CartManager cart = new CartManager(context());
        cart.addItem("A-0105", 1);   // expired
        cart.addItem("Z-9999", 1);   // no such photo
        // Without "from_login", the screen first starts the certification activity for a result,
        // with request code 20, instead of loading; the extras name an album and a photo code.
        Intent intent = new Intent(context(), PhotoListActivity.class)
                .putExtra("album_id", "1").putExtra("item_code", "A-0103");
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult certification = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SydatroCertificationActivity.class.getName(), certification.intent.getComponent().getClassName());
        assertEquals(20, certification.requestCode);

        Intent result = new Intent().putExtra("user_login_id", "parent01").putExtra("password", "pass1234");
        // The feed loads only after this answer; the grid then holds the album row and three
        // photos.
        shadowOf(activity).receiveResult(certification.intent, Activity.RESULT_OK, result);
        waitUntil(() -> grid(activity) != null && cell(activity, 0) != null);
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the grid scrolled to A-0103, which is marked
        assertTrue(((GridLayoutManager) grid(activity).getLayoutManager()).findLastCompletelyVisibleItemPosition() >= 3);
        // Photo 2, A-0103, comes marked from the item_code extra and is added to the cart with a
        // toast.
        assertTrue(((CheckBox) cell(activity, 2).findViewById(R.id.add_to_cart_check)).isChecked());
        assertEquals("カートに追加しました", ShadowToast.getTextOfLatestToast());
        cart = new CartManager(context());
        // A total of one shows that the expired item and the unknown code were both dropped and
        // A-0103 was added once.
        assertEquals(1, cart.getTotalCount());
        assertTrue(cart.hasItem("A-0103"));
        // The expired item brings up the dialog about deleting it.
        assertEquals(activity.getString(R.string.message_delete_expired_item),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void companionAppRefusalGoesToLogin() throws Exception {
        // The credentials are saved without a login against the server, and the intent has no
        // extras, so the screen starts the certification activity.
        ShopApp.saveLoginId(context(), "parent01");
        ShopApp.savePassword(context(), "pass1234");
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ShadowActivity.IntentForResult certification = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled answer with no data sends the user to the login screen.
        shadowOf(activity).receiveResult(certification.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPhotosShowsEmptyViewAndUnreachableServerReloads() throws Exception {
        // nophoto01 has no photos, so the grid is hidden and the error view shows the empty
        // message instead.
        loggedInAs("nophoto01", "pass0000");
        PhotoListActivity empty = openFeed();
        assertEquals(View.GONE, grid(empty).getVisibility());
        assertEquals("写真がありません", text(empty.findViewById(R.id.error_message)));

        loggedInAs("parent01", "pass1234");
        // Port 0 binds any free port, and closing the socket at the end of the try most likely
        // leaves a port that nothing listens on, so the feed fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            pointShopAt("http://127.0.0.1:" + socket.getLocalPort());
        }
        PhotoListActivity offline = openFeed();
        assertEquals("通信エラーが発生しました", text(offline.findViewById(R.id.error_message)));
        // null makes ShopApp read the shop url setting again, so the retry reaches the test
        // server.
        pointShopAt(null);
        ViewGroup errorView = (ViewGroup) offline.findViewById(R.id.error_view);
        ((ViewGroup) errorView.getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> cell(offline, 0) != null);
        // The reload hides the error view and fills the grid with the album row and four photos.
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(5, grid(offline).getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        loggedInAs("parent01", "pass1234");
        new CartManager(context()).addItem("A-0103", 1);
        PhotoListActivity activity = openFeed();
        ScrollView scroll = findScroll(activity.findViewById(R.id.nav_view));
        ViewGroup menu = (ViewGroup) scroll.getChildAt(0);
        // Entry 0 is null and is never used, since the loop starts at menu child 1; two entries
        // open the web view screen.
        Class<?>[] expected = {null, CartActivity.class, RegistrationInfoActivity.class, DestinationActivity.class,
                OrderHistoryActivity.class, NoticeActivity.class, ShopWebViewActivity.class, ShopWebViewActivity.class,
                OthersActivity.class};
        for (int i = 1; i < expected.length; i++) {
            menu.getChildAt(i).performClick();
            // Each click gets 200 ms of looper time before the started intent is read, in case the
            // start is posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i].getName(), started.getComponent().getClassName());
        }
        // No further start is left pending after the loop, so no click started an extra screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first ScrollView under the view, the view itself included;
     * returns null when there is none.
     */
    private static ScrollView findScroll(View view) {
        if (view instanceof ScrollView) return (ScrollView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScrollView found = findScroll(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
