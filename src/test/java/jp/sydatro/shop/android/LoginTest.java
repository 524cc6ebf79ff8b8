/*
 * Robolectric tests of the login screen and the login calls behind it. When the screen opens, it
 * starts a certification activity with request code 20. Helpers either hand back a made-up OK
 * result carrying credentials, or run the certification screen itself, which cancels; the screen
 * then shows the login button or the failure area. Other tests call ShopLogin.login and ApiClient
 * directly, or point the app at a dead port or at a local HttpServer that always answers error
 * 310. They then check the resulting error codes, stored token, saved credentials and scheduled
 * alarm.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.LoginBinding;
import jp.sydatro.shop.android.databinding.LoginFailureBinding;
import jp.sydatro.shop.android.utils.PreferenceStore;
import jp.sydatro.shop.android.utils.ShopLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: login from the companion app's result, its failures, login help, and the silent re-login. */
public class LoginTest extends ShopTestCase {

    @Test
    public void companionResultLogsInAndTheLoginButtonOpensThePhotoList() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = StartTest.binding(login);
        companionAppAnswers(login, "parent01", "pass1234");
        assertEquals("parent01", b.mailAddress.getText().toString());
        assertEquals(View.VISIBLE, b.mailArea.getVisibility());

        // The login button appears once the login ends, and the loading area is gone by then.
        waitUntil(() -> b.loginButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.loadingArea.getVisibility());
        b.loginButton.performClick();
        // The screen finishes itself after starting the photo list.
        waitUntil(login::isFinishing);
        Intent photoList = shadowOf(login).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), photoList.getComponent().getClassName());
        assertTrue(photoList.getBooleanExtra("from_login", false));
        assertEquals("pass1234", PreferenceStore.getEncryptedString(context(), "password"));
        // The password is stored encrypted: the plain read returns something other than the
        // password, while the decrypting read returns it.
        assertNotEquals("pass1234", PreferenceStore.getString(context(), "password"));
        assertEquals("parent01", PreferenceStore.getEncryptedString(context(), "user_login_id"));
    }

    @Test
    public void certificationStaysInForceAndTheHelpLinkOpensLoginHelp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = StartTest.binding(login);
        // The certification screen cancels, so the failure area is shown and no dialog appears.
        runCertification(login);
        assertEquals(View.VISIBLE, b.failureArea.getVisibility());
        assertEquals(View.GONE, b.loginArea.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        b.loginLink.performClick();
        assertLoginHelpOpens(login);
    }

    @Test
    public void refusedLoginShowsTheFailureAreaAndRegisterShowsTheFailureDialog() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = StartTest.binding(login);
        // The companion app hands over a wrong password, so the login is refused, a toast is shown
        // and no auth token is kept.
        companionAppAnswers(login, "parent01", "wrong");
        waitUntil(() -> b.failureArea.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.loginArea.getVisibility());
        assertEquals("ログインIDまたはパスワードが正しくありません。", ShadowToast.getTextOfLatestToast());
        assertNull(ShopApp.getAuthToken());

        // Register restarts certification; its cancel now shows the failure dialog, whose OK opens
        // login help.
        b.registerButton.performClick();
        runCertification(login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.confirmation_failure_button_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoginHelpOpens(login);
    }

    @Test
    public void unreachableShopShowsTheNetworkErrorDialog() throws Exception {
        LoginActivity login = loggedInView("parent01", "pass1234");
        // Binding port 0 picks a free port, and closing the socket at the end of the try block
        // leaves nothing listening there, so the login's connection fails.
        try (ServerSocket free = new ServerSocket(0)) {
            pointShopAt("http://127.0.0.1:" + free.getLocalPort());
        }
        StartTest.<LoginBinding>binding(login).loginButton.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.alert_network_error), shadowOf(dialog).getMessage().toString());
        assertEquals(login.getString(R.string.retry_login), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The screen stays open so the user can retry from the dialog.
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginTellsAnotherUserBy110AndSchedulesTheAlarmOnTheFirstLoginOnly() throws Exception {
        // 0 means success in the login helper below.
        assertEquals(0, login("parent01", "pass1234"));
        assertEquals("1001", ShopApp.getUserId(context()));
        // The first login turns notices on and schedules the daily alarm.
        assertTrue(ShopApp.isNoticeEnabled(context()));
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

        // With notices switched off, logging in again as the same user keeps them off.
        ShopApp.saveNoticeEnabled(context(), false);
        assertEquals(0, login("parent01", "pass1234"));
        assertFalse(ShopApp.isNoticeEnabled(context()));

        // Logging in as a different user answers 110 while still storing that user's id, and
        // notices stay off.
        assertEquals(110, login("parent02", "pass5678"));
        assertEquals("1002", ShopApp.getUserId(context()));
        assertFalse(ShopApp.isNoticeEnabled(context()));
        assertEquals(401, login("parent02", "wrong"));
    }

    @Test
    public void expiredSessionLogsInAgainAndResendsTheCallWithTheNewToken() throws Exception {
        loggedInAs("parent01", "pass1234");
        LoginActivity login = loggedInView("parent01", "pass1234");
        String expired = ShopApp.getAuthToken();
        // server.reset() leaves the app holding a token the server no longer has. The login button
        // must still reach the photo list, and a different token is stored afterward.
        server.reset();

        StartTest.<LoginBinding>binding(login).loginButton.performClick();
        waitUntil(login::isFinishing);
        assertEquals(PhotoListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(expired, ShopApp.getAuthToken());
    }

    @Test
    public void aSecondExpiredAnswerEndsAsError100() throws Exception {
        loggedInAs("parent01", "pass1234");
        LoginActivity login = loggedInView("parent01", "pass1234");
        List<String> tokens = new ArrayList<>();
        HttpServer shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stub answers HTTP 200 with error code 310 in the body for every request, and records
        // the token from each request body.
        shop.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (tokens) {
                // The greedy leading .* makes the group take the last "token" value in the body; a
                // body without one is recorded whole.
                tokens.add(body.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1"));
            }
            byte[] answer = "{\"status\":0,\"error\":{\"code\":310}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        shop.start();
        try {
            pointShopAt("http://127.0.0.1:" + shop.getAddress().getPort());
            String first = ShopApp.getAuthToken();
            StartTest.<LoginBinding>binding(login).loginButton.performClick();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(login.getString(R.string.alert_network_error),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            synchronized (tokens) {
                // Exactly two requests arrive: the first carries the token held before the click,
                // and the second carries something else. After that, the screen shows the network
                // error dialog.
                assertEquals(2, tokens.size());
                assertEquals(first, tokens.get(0));
                assertNotEquals(first, tokens.get(1));
            }
        } finally {
            // Stopping with a delay of 0 frees the port even when an assertion failed.
            shop.stop(0);
        }
    }

    @Test
    public void anotherUserOnTheLoginAgainEndsAs110Only() throws Exception {
        loggedInAs("parent01", "pass1234");
        // The saved credentials now name another user while the token is still parent01's, so the
        // re-login after server.reset() is done as that other user.
        ShopApp.saveLoginId(context(), "parent02");
        ShopApp.savePassword(context(), "pass5678");
        server.reset();
        List<Integer> errors = new ArrayList<>();
        ApiClient.create(context()).disableProgress().post("/personal_information",
                new JSONObject().put("token", ShopApp.getAuthToken()).toString(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                errors.add(0);
            }

            @Override
            public void onError(int errorCode) {
                errors.add(errorCode);
            }
        });
        waitUntil(() -> !errors.isEmpty());
        // Idling one more second lets any later callback arrive, so the assertion shows that 110
        // was reported once and nothing else.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(110), errors);
    }

    /** The login screen after the companion app handed over these credentials and the login went through. */
    private static LoginActivity loggedInView(String loginId, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        companionAppAnswers(login, loginId, password);
        LoginBinding b = StartTest.binding(login);
        waitUntil(() -> b.loginButton.getVisibility() == View.VISIBLE);
        return login;
    }

    /** The companion app's result, as a user whose companion app is installed would get it. */
    private static void companionAppAnswers(LoginActivity login, String loginId, String password) {
        ShadowActivity.IntentForResult certification = shadowOf(login).getNextStartedActivityForResult();
        // 20 is the request code the login screen uses when it starts certification.
        assertEquals(20, certification.requestCode);
        shadowOf(login).receiveResult(certification.intent, Activity.RESULT_OK,
                new Intent().putExtra("user_login_id", loginId).putExtra("password", password));
    }

    /** Runs the certification screen the login screen started and hands its answer back. */
    private static void runCertification(LoginActivity login) {
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        SydatroCertificationActivity certification =
                Robolectric.buildActivity(SydatroCertificationActivity.class, started.intent).setup().get();
        // Here the certification screen finishes at once with RESULT_CANCELED, and its result is
        // handed back to the login screen by hand.
        assertTrue(certification.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(certification).getResultCode());
        shadowOf(login).receiveResult(started.intent, shadowOf(certification).getResultCode(),
                shadowOf(certification).getResultIntent());
    }

    private static void assertLoginHelpOpens(LoginActivity login) {
        // Idles first so the posted start of the help screen is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginFailureActivity.class.getName(), help.getComponent().getClassName());
        LoginFailureActivity page = Robolectric.buildActivity(LoginFailureActivity.class, help).setup().get();
        LoginFailureBinding b = StartTest.binding(page);
        // The help page is the shop URL followed by /about/login_help, loaded in the web view.
        assertEquals(ShopApp.getShopUrl(page) + "/about/login_help", shadowOf(b.webView).getLastLoadedUrl());
    }

    /** ShopLogin.login's answer: 0 for success, else the error code. */
    private static int login(String loginId, String password) throws Exception {
        // -1 marks that no answer has arrived yet; the wait ends on 0 or any positive error code.
        // A one-element array holds the result because the anonymous callback cannot assign a
        // local variable.
        final int[] answer = {-1};
        ShopLogin.login(context(), loginId, password, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                answer[0] = 0;
            }

            @Override
            public void onError(int errorCode) {
                answer[0] = errorCode;
            }
        });
        waitUntil(() -> answer[0] >= 0);
        return answer[0];
    }
}
