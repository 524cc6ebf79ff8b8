/*
 * Checks the registration info screen. For a user with classes, the list shows the login id in row
 * 0 and class details in later rows; for a user without classes, an error dialog appears while the
 * screen stays open.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login id and the user's classes from the account server (issue 18). */
public class RegistrationInfoTest extends ShopTestCase {

    @Test
    public void showsTheLoginIdAndTheClasses() throws Exception {
        loggedInAs("parent01", "pass1234");
        RegistrationInfoActivity activity = Robolectric.buildActivity(RegistrationInfoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.class_list);
        // The adapter is set only once the account server answers.
        waitUntil(() -> list.getAdapter() != null);

        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        TextView loginId = adapter.getView(0, null, list).findViewById(R.id.mail_address);
        assertEquals("parent01", loginId.getText().toString());
        // Row 2 is built before the looper is idled, so any work the row posts has run before its
        // texts are read.
        View rowView = adapter.getView(2, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        String row = OrderHistoryTest.texts(rowView);
        // The row's texts come out joined with "|", and the assertion message shows the whole row
        // on failure.
        assertTrue(row, row.contains("みどり写真館|中央スタジオ|ひかり幼稚園 卒園アルバム|"));
    }

    @Test
    public void userWithoutClassesGetsTheDialogAndTheScreenStays() throws Exception {
        loggedInAs("noclass01", "pass9999");
        RegistrationInfoActivity activity = Robolectric.buildActivity(RegistrationInfoActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.failure_to_get_info), shadowOf(dialog).getMessage().toString());
        // The dialog leaves the activity running rather than finishing it.
        assertTrue(!activity.isFinishing());
    }
}
