/*
 * Drives the photo detail pager from the feed grid to check cart edits made there and the position
 * handed back on return. The first test opens the feed logged in with A-0102 in the cart twice and
 * taps a grid cell. It then builds the detail activity from the intent the grid started, removes
 * and adds items through the confirm dialog and the buttons, and feeds the detail's result back to
 * the grid. The second test opens the single-photo screen from a url alone. The private helpers do
 * a timed tap, fetch a grid cell's cart check box, and find a pager page by its image name.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import jp.sydatro.shop.android.utils.CartManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhotoDetailTest extends ShopTestCase {

    @Test
    public void pagerAddsAndRemovesAndHandsBackThePosition() throws Exception {
        loggedInAs("parent01", "pass1234");
        new CartManager(context()).addItem("A-0102", 2);
        Intent feedIntent = new Intent(context(), PhotoListActivity.class).putExtra("from_login", true);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, feedIntent).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.photo_list);
        // Adapter position 2 is the second photo, since position 0 of the grid is the album
        // chooser row; the wait covers the feed loading over the network.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);

        // tap the second photo: it zooms, then the detail opens on it
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shop_photo).performClick();
        // A second of looper time lets the zoom run out before the detail is started, so the
        // started intent is there to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PhotoDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(30, started.requestCode);
        // The detail is built from the very intent the grid started, so its extras choose the
        // opening page; "2 / 4" means page two of four photos.
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started.intent).setup().get();
        TextView counter = (TextView) detail.findViewById(R.id.counter);
        assertEquals("2 / 4", counter.getText().toString());
        View add = detail.findViewById(R.id.add_to_cart_button);
        View remove = detail.findViewById(R.id.remove_to_cart_button);
        // The add button is hidden because the photo shown is already in the cart.
        assertEquals(View.GONE, add.getVisibility());

        // A-0102 is in the cart twice: removing asks first; cancel keeps it and the button still answers
        remove.performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, new CartManager(context()).getItemCount("A-0102"));
        remove.performClick();
        // A second tap builds a fresh dialog instead of showing the cancelled one again.
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes both copies, not one, and the add button shows again.
        assertFalse(new CartManager(context()).hasItem("A-0102"));
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("カートから削除しました", ((TextView) detail.findViewById(R.id.cart_dialog_message)).getText().toString());
        // Two seconds of looper time let delayed work queued by the removal run before the page
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // swipe to the third photo and add it
        ((ViewPager) detail.findViewById(R.id.photo_viewer)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // setCurrentItem counts from zero, so item 2 is the third of four photos.
        assertEquals("3 / 4", counter.getText().toString());
        add.performClick();
        // Adding from the pager puts one copy in the cart, and the remove button shows for this
        // page.
        assertEquals(1, new CartManager(context()).getItemCount("A-0103"));
        assertEquals(View.VISIBLE, remove.getVisibility());

        // the page's photo loads (the zoom image handed over goes away); a tap hides the bars
        waitUntil(() -> detail.findViewById(R.id.transition_photo).getVisibility() == View.GONE);
        // The page is found by its image name rather than by fragment order, since the fragment
        // manager can hold pages beside the current one.
        tap(pageView(detail, "photo_103.jpg"));
        assertEquals(View.GONE, detail.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.photo_viewer_frame_bottom).getVisibility());

        // Back finishes the detail with RESULT_OK, and its data is what later moves the grid to
        // the pager's last page.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Made again (as on rotation) once the handed photos are used up, it opens without pages.
        Robolectric.buildActivity(PhotoDetailActivity.class, started.intent).setup();
        // The result intent comes from the first detail, not from the rebuilt one.
        Intent result = shadowOf(detail).getResultIntent();
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The short idle lets the grid's scroll to the returned position run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // back in the grid: scrolled to the third photo, now marked, and the second unmarked
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Adapter position 3 is the third photo, so it must be fully on screen.
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() <= 3 && layout.findLastCompletelyVisibleItemPosition() >= 3);
        // The marks follow the cart: A-0103 was added in the pager and A-0102 removed, so
        // positions 3 and 2 refresh to match.
        assertTrue(mark(grid, 3).isChecked());
        assertFalse(mark(grid, 2).isChecked());
    }

    @Test
    public void singlePhotoTapTogglesToolbar() throws Exception {
        Intent intent = new Intent(context(), PhotoSingleDetailActivity.class)
                .putExtra("url", ShopApp.getShopUrl(context()) + "/images/photos/photo_101.jpg");
        PhotoSingleDetailActivity detail = Robolectric.buildActivity(PhotoSingleDetailActivity.class, intent).setup().get();
        ImageView photo = (ImageView) detail.findViewById(R.id.single_detail_photo);
        waitUntil(() -> photo.getDrawable() != null);
        View toolbar = detail.findViewById(R.id.toolbar);
        tap(photo);
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    /**
     * Sends a down and an up at (100, 100) in the view's own coordinates, 50 ms apart. It then
     * advances the main looper a second so that tap handling posted with a delay has run before
     * the caller asserts; two calls in a row are therefore a second apart.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the cart check box of the cell at an adapter position; the holder must be laid out,
     * or this throws a NullPointerException.
     */
    private static CheckBox mark(RecyclerView grid, int position) {
        return (CheckBox) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_to_cart_check);
    }

    /**
     * Matches each page fragment by the end of its "url" argument and returns null when no page
     * shows that image.
     */
    private static View pageView(PhotoDetailActivity detail, String image) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getString("url").endsWith(image)) return page.getView();
        }
        return null;
    }
}
