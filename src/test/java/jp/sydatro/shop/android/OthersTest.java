/*
 * Robolectric tests for the others screen: logout, the shop's information pages shown in
 * ShopWebViewActivity, and the inquiry form. tap and find locate a view by the text it shows and
 * click it, so the tests reach each entry the way a user would. The logout test first sets up the
 * login, a user id, a cart item and its alarm, so that it can check all of them are cleared. The
 * inquiry test reads back what the stub server received.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.ExpirationAlarm;
import jp.sydatro.shop.stub.ShopServer;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The others screen: logout, the shop's web pages and the inquiry (issue 18). */
public class OthersTest extends ShopTestCase {

    /** Taps the view under root that shows the text, as a user would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null;
     * contentEquals compares against any CharSequence, including styled text.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View content(BaseActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void logoutClearsTheLoginAndCartAndClosesEveryScreen() throws Exception {
        loggedInAs("parent01", "pass1234");
        ShopApp.saveUserId(context(), "1001");
        // A cart item that expires in three days, with its alarm scheduled, gives logout something
        // to clear.
        new CartManager(context()).addItemWithExpiry("A-0101", new DateTime().plusDays(3).toString());
        ExpirationAlarm.schedule(context());
        // A screen opened before the others screen, to check that logout closes more than the
        // current one.
        NoticeActivity below = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        OthersActivity activity = Robolectric.buildActivity(OthersActivity.class).setup().get();

        tap(content(activity), activity.getString(R.string.layout_others_logout));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirmation_logout), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing() && below.isFinishing());
        // The login id, user id and token must all read back as empty strings.
        assertEquals("", ShopApp.getLoginId(context()));
        assertEquals("", ShopApp.getUserId(context()));
        assertEquals("", ShopApp.getAuthToken());
        assertEquals(0, new CartManager(context()).getTotalCount());
        assertTrue(!ShopApp.isNoticeEnabled(context()));
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // The expiry alarm scheduled above must be gone.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void pagesOpenInTheShopWebViewWithTheLoaderWhileLoading() throws Exception {
        OthersActivity activity = Robolectric.buildActivity(OthersActivity.class).setup().get();
        assertEquals(ShopApp.getAppVersion(activity), ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // Each pair is the path under /about/ and the label tapped to open that page.
        String[][] pages = {{"terms", activity.getString(R.string.terms_of_service)},
                {"privacy", activity.getString(R.string.privacy_policy)},
                {"law", activity.getString(R.string.legal_info)},
                {"license", activity.getString(R.string.license)}};
        Intent intent = null;
        for (String[] page : pages) {
            // Advances the main looper 200 ms before every tap.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            tap(content(activity), page[1]);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShopWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ShopServer.BASE_URL + "/about/" + page[0], intent.getStringExtra("url"));
            assertEquals(page[1], intent.getStringExtra("title"));
        }

        // The FAQ comes from a screen's help menu.
        SelectPurchaseTypeActivity helped = Robolectric.buildActivity(SelectPurchaseTypeActivity.class).setup().get();
        // The help menu item of another screen opens the FAQ page.
        shadowOf(helped).clickMenuItem(R.id.menu_help);
        Intent faq = shadowOf(helped).getNextStartedActivity();
        assertEquals(ShopServer.BASE_URL + "/about/faq", faq.getStringExtra("url"));
        assertEquals(helped.getString(R.string.menu_question), faq.getStringExtra("title"));

        // intent still holds the last intent started in the loop, the license page, so the web
        // view loads /about/license.
        ShopWebViewActivity web = Robolectric.buildActivity(ShopWebViewActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        String url = ShopServer.BASE_URL + "/about/license";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page load as the WebView reports it to its client.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The view shown and hidden is the parent of circle_loader, not the loader itself.
        View loader = (View) web.findViewById(R.id.circle_loader).getParent();
        client.onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, loader.getVisibility());
        client.onPageFinished(page, url);
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void inquiryReachesTheServerWithTheVersionAndDevice() throws Exception {
        loggedInAs("parent01", "pass1234");
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class).setup().get();
        tap(content(others), others.getString(R.string.layout_others_inquiry));
        InquiryActivity activity = Robolectric.buildActivity(InquiryActivity.class,
                shadowOf(others).getNextStartedActivity()).setup().get();
        // The reply note is formatted with the login id.
        assertEquals(activity.getString(R.string.note_reply, "parent01"),
                ((TextView) activity.findViewById(R.id.inquiry_reply)).getText().toString());

        ((EditText) activity.findViewById(R.id.inquiry_edit)).setText("写真が保存できません");
        tap(content(activity), activity.getString(R.string.layout_send));
        // The screen finishing marks the end of the send.
        waitUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.finish_sending), ShadowToast.getTextOfLatestToast());
        // The stub server's feedback records for user 1001 hold exactly this one message.
        List<JsonObject> feedback = server.feedback("1001");
        assertEquals(1, feedback.size());
        assertEquals("写真が保存できません", feedback.get(0).get("app_message").getAsString());
        assertEquals(ShopApp.getAppVersion(activity), feedback.get(0).get("app_version").getAsString());
        // The device field carries the build fingerprint.
        assertEquals(Build.FINGERPRINT, feedback.get(0).get("device").getAsString());
    }
}
