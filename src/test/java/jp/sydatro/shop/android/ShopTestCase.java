/*
 * Base class for app tests run under Robolectric against the test shop server. Before each test it
 * starts and resets the server and clears ShopApp's static state, the local broadcast manager and
 * the event bus; after each test it waits for running HTTP calls to end. waitUntil is the wait
 * used everywhere: it pumps the main looper, where network answers arrive, until a condition holds
 * or 15 seconds pass. loggedInAs and api build on it to log in and call the shop API the way the
 * app does.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.squareup.otto.Bus;
import com.stripe.android.Stripe;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.utils.BusHolder;
import jp.sydatro.shop.android.utils.ShopLogin;
import jp.sydatro.shop.stub.ShopServer;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app against the shop server stand-in: the server starts once and
 * is reset before each test, and ShopApp's process-wide caches start empty, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        server.reset();
        // Every static, non-final field of ShopApp is reset: int fields to -1 and all others to
        // null. A static primitive of any other type would make set throw, so such a field needs
        // its own case here.
        for (Field field : ShopApp.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                field.set(null, field.getType() == int.class ? -1 : null);
            }
        }
        // Screens of earlier tests stay registered with these process-wide singletons.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // A fresh Bus drops every subscriber that earlier tests registered.
        setStatic(BusHolder.class, "busInstance", new Bus());
    }

    /**
     * Points the app at another shop server, as a changed shop_url would; null reads the setting again.
     */
    protected static void pointShopAt(String url) throws Exception {
        // Writes ShopApp's static shopUrl directly; null clears it.
        setStatic(ShopApp.class, "shopUrl", url);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Calls still under way would answer into the next test.
     */
    @After
    public void finishCalls() throws Exception {
        // The Stripe flag is set back to false after each test, so a test that sets it does not
        // affect the next.
        Stripe.setAcceptsForTesting(false);
        Field field = ApiClient.class.getDeclaredField("client");
        field.setAccessible(true);
        // Reads ApiClient's static OkHttp client and waits until its dispatcher runs no calls; the
        // idle that follows delivers answers those calls posted to the main looper.
        final OkHttpClient client = (OkHttpClient) field.get(null);
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive on OkHttp's threads
     * and are posted to it.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 15000 ms gives a deadline of 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The 10 ms sleep gives OkHttp's threads time to answer and post.
            Thread.sleep(10);
        }
        // One last check runs after the deadline, so a condition that turns true at the last
        // moment still passes; otherwise the test fails with "timed out waiting".
        assertTrue("timed out waiting", condition.call());
    }

    /** Posts to the shop API as the app does and returns the result; fails on an error. */
    protected static JSONObject api(String path, JSONObject body) throws Exception {
        // A one-element array lets the anonymous callback hand back its answer: a JSONObject on
        // success, the Integer error code on failure.
        final Object[] answer = new Object[1];
        // The body gains the current auth token, so calls that need one must follow a login.
        body.put("token", ShopApp.getAuthToken());
        ApiClient.create(context()).disableProgress().post(path, body.toString(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onError(int errorCode) {
                answer[0] = errorCode;
            }
        });
        waitUntil(() -> answer[0] != null);
        // An Integer here means onError ran, and its code shows in the failure message.
        assertTrue("API error " + answer[0], answer[0] instanceof JSONObject);
        return (JSONObject) answer[0];
    }

    /**
     * A user who logged in before: the login id and password are saved as LoginActivity saves them,
     * and a login against the server gives the token.
     */
    protected static void loggedInAs(String loginId, String password) throws Exception {
        ShopApp.saveLoginId(context(), loginId);
        ShopApp.savePassword(context(), password);
        // Both callbacks set the flag so the wait ends either way; success is judged afterwards by
        // whether a token exists.
        final boolean[] done = new boolean[1];
        ShopLogin.login(context(), loginId, password, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                done[0] = true;
            }

            @Override
            public void onError(int errorCode) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue("login failed", ShopApp.getAuthToken() != null);
    }
}
