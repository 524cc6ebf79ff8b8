/*
 * Robolectric tests for the order history list, the order detail screen and saving a bought photo,
 * run against the stub shop server. placeOrders uses the shop API to create one print order and
 * one download order for the logged-in user. Each test then opens OrderHistoryActivity or
 * OrderDetailActivity and waits for the views that load in the background before asserting. texts
 * flattens a view tree into its visible texts, so a whole row can be checked with one contains.
 * The save test replaces the media content provider before opening the download detail, so that
 * the ShadowContentResolver records the single insert the app makes.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import jp.sydatro.shop.stub.ShopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Order history, order detail and saving a bought image (issue 17). */
public class OrderHistoryTest extends ShopTestCase {

    /** Saves a destination and a card and places a print order and then a download order. */
    private static String[] placeOrders() throws Exception {
        JSONObject dest = new JSONObject().put("name", "山田 花子").put("zipcode_1", "100").put("zipcode_2", "0001")
                .put("prefecture_id", 13).put("address_1", "千代田区千代田1-1").put("address_2", "").put("phone", "03-1234-5678");
        // The destination id comes back as a string, but the order takes a number, hence the
        // parseInt below.
        String destId = api("/destinations", new JSONObject().put("destination", dest))
                .getJSONObject("destination").getString("id");
        api("/card_token", new JSONObject().put("card_token", "tok_Visa_4242_3_2030"));
        // Two print lines at 120 each, with quantities 2 and 1, make 3 items and a ¥360 subtotal;
        // with the ¥350 postage the detail and the history show ¥710.
        JSONObject print = api("/orders", new JSONObject()
                .put("photo_data", new JSONArray().put(item(101, 2, 120, "print")).put(item(102, 1, 120, "print")))
                .put("destination_ids", new JSONArray().put(Integer.parseInt(destId))));
        // Placed second and without destination_ids, so the history lists it first; 1 × 300 gives
        // ¥300 and 1点.
        JSONObject download = api("/orders", new JSONObject()
                .put("photo_data", new JSONArray().put(item(104, 1, 300, "download"))));
        // Returned as id, number, id, number: indexes 0 and 1 belong to the print order, 2 and 3
        // to the download order.
        return new String[] {print.getString("order_id"), print.getString("order_number"),
                download.getString("order_id"), download.getString("order_number")};
    }

    /**
     * Builds one photo_data entry; price is per item, so the line is worth quantity × price.
     */
    private static JSONObject item(int photoId, int quantity, int price, String type) throws Exception {
        return new JSONObject().put("school_photo_id", photoId).put("quantity", quantity)
                .put("price", price).put("purchase_type", type);
    }

    /**
     * Collects, depth first, the text of every visible TextView under view, each followed by "|".
     * For example, a row with visible texts "A" and "B" and a gone "C" yields "A|B|". A view that
     * is not VISIBLE drops its whole subtree, so hidden rows or sections never match a contains
     * check.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void historyListsOrdersAndOpensTheDetail() throws Exception {
        loggedInAs("parent01", "pass1234");
        // With no orders placed yet, the history must show its empty message.
        OrderHistoryActivity empty = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        TextView noData = empty.findViewById(R.id.history_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);

        String[] orders = placeOrders();
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_list);
        // The adapter being set is the sign that the history has loaded.
        waitUntil(() -> list.getAdapter() != null);
        // RecyclerView creates its row views only during layout, so without measure and layout the
        // child count stays 0; a height of 4000 px leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Exactly the two orders from placeOrders.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.history_no_data).getVisibility());

        // Newest first: the download order shows its note instead of destinations.
        String download = texts(list.getChildAt(0));
        // The "|" separators fix the order of the texts: number, purchase type, amount and count
        // must be adjacent visible TextViews in this order.
        assertTrue(download, download.contains(orders[3] + "|購入方法: データ購入|¥300|1点|"));
        assertTrue(download, download.contains(activity.getString(R.string.layout_download_note)));
        assertTrue(download, download.contains("Visa 末尾4242"));
        String print = texts(list.getChildAt(1));
        assertTrue(print, print.contains(orders[1] + "|購入方法: プリント購入|¥710|3点|"));
        assertTrue(print, print.contains("配送先 1件|山田 花子"));
        assertTrue(print, print.contains("Visa 末尾4242"));

        // The clickable view in the print row is tagged with the order id, and clicking it starts
        // the detail with that id as the order_id extra.
        list.getChildAt(1).findViewWithTag(orders[0]).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orders[0], next.getStringExtra("order_id"));
    }

    /**
     * Starts the detail for orderId and returns only once photo_list has at least one child, so
     * the order has been loaded and drawn before any assertion.
     */
    private static ActivityController<OrderDetailActivity> openDetail(String orderId) throws Exception {
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(context(), OrderDetailActivity.class).putExtra("order_id", orderId)).setup();
        LinearLayout photos = controller.get().findViewById(R.id.photo_list);
        waitUntil(() -> photos.getChildCount() > 0);
        return controller;
    }

    @Test
    public void detailShowsTheOrderAndSavesADownloadIntoTheMediaStore() throws Exception {
        loggedInAs("parent01", "pass1234");
        String[] orders = placeOrders();

        // The print detail must show the ¥360 subtotal, the ¥350 postage, the ¥710 total and the 3
        // items that follow from placeOrders.
        OrderDetailActivity print = openDetail(orders[0]).get();
        String shown = texts(print.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("¥360|") && shown.contains("¥350|") && shown.contains("¥710|")
                && shown.contains("3点|"));
        LinearLayout printPhotos = print.findViewById(R.id.photo_list);
        assertEquals(2, printPhotos.getChildCount());
        // The view tagged 0 is the save button used in the download detail; a print order keeps it
        // hidden.
        assertEquals(View.GONE, printPhotos.findViewWithTag(0).getVisibility());
        String url = ShopServer.BASE_URL + "/images/photos/photo_101.jpg";
        // Photo views are tagged with their image URL; tapping the first print photo opens it full
        // screen with that URL as the url extra.
        printPhotos.findViewWithTag(url).performClick();
        // Runs the main looper a second forward, so that anything the click posted has run before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent zoomed = shadowOf(print).getNextStartedActivity();
        assertEquals(PhotoSingleDetailActivity.class.getName(), zoomed.getComponent().getClassName());
        assertEquals(url, zoomed.getStringExtra("url"));

        // Saving needs storage permission; granting it here keeps the permission dialogs out of
        // this test.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store as the app (target SDK 25, legacy storage) has it: the file path goes in
        // _data, which Robolectric's own media provider (scoped storage) refuses.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Every insert gets id 1 appended to the URI it was given.
                return ContentUris.withAppendedId(uri, 1);
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Any query, whatever its arguments, finds a single row with _ID 1, the same id
                // the insert handed out.
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
                cursor.addRow(new Object[] {1});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The shadow records every insert made through this resolver, which is how the saved
        // values are read back below.
        ShadowContentResolver resolver = Shadow.extract(context().getContentResolver());
        OrderDetailActivity download = openDetail(orders[2]).get();
        LinearLayout photos = download.findViewById(R.id.photo_list);
        assertEquals(1, photos.getChildCount());
        // Tapping the save button shows a progress dialog that stays up until the download ends.
        photos.findViewWithTag(0).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        assertEquals(download.getString(R.string.download_complete_message), ShadowToast.getTextOfLatestToast());

        // Exactly one row is inserted into the media store.
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertTrue(inserts.get(0).getUri().toString().startsWith("content://media/"));
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The _data column holds the path of the written file, so the test reads the image
        // straight from disk.
        File saved = new File(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertTrue(saved.getName().matches("wnsh\\d+\\.jpg"));
        byte[] image = Files.readAllBytes(saved.toPath());
        // A JPEG starts with the bytes FF D8, and the size check fails on an empty or very short
        // file.
        assertTrue(image.length > 600 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8);
        assertNotNull(new ExifInterface(saved.getPath()).getAttribute(ExifInterface.TAG_DATETIME));

        // A file the shop no longer has is not saved: the error shows, not the completion.
        server.reset();
        // Moves the main looper 200 ms forward before the same button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        photos.findViewWithTag(0).performClick();
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        // The second attempt also shows and then closes a progress dialog; the latest dialog after
        // that is the error.
        waitUntil(() -> !missing.isShowing());
        assertEquals(download.getString(R.string.download_error_default_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Still one insert: the failed download added nothing to the media store.
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void refusedPermissionShowsTheDialogThatLeadsToTheSettings() throws Exception {
        loggedInAs("parent01", "pass1234");
        String[] orders = placeOrders();
        // With storage permission denied, the tap requests it instead of saving.
        shadowOf((Application) context()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailActivity activity = openDetail(orders[2]).get();
        View button = ((LinearLayout) activity.findViewById(R.id.photo_list)).findViewWithTag(0);

        button.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the next started intent off the queue, so that the intent read after the settings
        // dialog is the one that dialog starts.
        shadowOf(activity).getNextStartedActivity();
        // Delivers the refusal the way the system would, with request code 0.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_error_permission_message),
                shadowOf(refused).getMessage().toString());
        refused.dismiss();

        // Asked again after a refusal, the dialog leads to the app's settings page.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Moves the main looper 200 ms forward before the button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        button.performClick();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the rationale dialog opens the app details settings page.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings page is addressed to this app as a package: URI.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        // None of these steps saved anything to the media store.
        assertTrue(((ShadowContentResolver) Shadow.extract(context().getContentResolver())).getInsertStatements().isEmpty());
    }
}
