/*
 * Drives the app's start in Robolectric: the manifest's launcher activity is built, the paused
 * main looper is advanced 1.5 s so the splash's timed hand-off runs, and the intent it started is
 * read back. The walkthrough tests feed that intent to a new activity and move its pager by
 * clicks, the back key and a touch swipe. After each step assertPage checks page, indicator and
 * label, and it idles the looper first so that tasks posted by the step have run. A saved login id
 * and password send the splash to the photo list instead.
 */
package jp.sydatro.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.binding.BindingFacade;
import android.binding.ViewBinding;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 9: the launcher's splash hands off to the walkthrough (or the photo list), and the walkthrough to login. */
public class StartTest extends ShopTestCase {

    /** Starts the manifest's launcher activity as a tap on the icon does and returns the screen the splash opens. */
    static Intent launchAndWaitForHandOff() throws Exception {
        // Taken from the manifest's launcher entry rather than from a class name; the assert below
        // pins it to SplashActivity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());
        // Runs every task due within 1.5 s of fake time; the hand-off must fall inside this window
        // or the finishing check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheWalkThroughWhoseThreePagesLeadToLogin() throws Exception {
        Intent next = launchAndWaitForHandOff();
        assertEquals(WalkThroughActivity.class.getName(), next.getComponent().getClassName());
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class, next).setup().get();
        ActivityWalkThroughBinding b = binding(walk);
        assertPage(walk, b, 0, R.drawable.walk_through_indicator_1, R.string.button_next);

        b.button.performClick();
        assertPage(walk, b, 1, R.drawable.walk_through_indicator_2, R.string.button_next);
        pressBack(walk);
        assertPage(walk, b, 0, R.drawable.walk_through_indicator_1, R.string.button_next);
        swipeLeft(b.pager);
        assertPage(walk, b, 1, R.drawable.walk_through_indicator_2, R.string.button_next);
        // Advances 500 ms of fake time so any delayed tasks queued so far run before the next
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        b.button.performClick();
        assertPage(walk, b, 2, R.drawable.walk_through_indicator_3, R.string.button_start);
        assertFalse(walk.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        b.button.performClick();
        Intent login = shadowOf(walk).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(walk.isFinishing());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Setting up the login screen must already start an activity for result, with request code
        // 20.
        assertEquals(20, shadowOf(loginScreen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backOnTheFirstPageLeavesTheApp() throws Exception {
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        pressBack(walk);
        assertTrue(walk.isFinishing());
    }

    @Test
    public void savedLoginGoesFromTheLauncherToThePhotoList() throws Exception {
        ShopApp.saveLoginId(context(), "parent01");
        ShopApp.savePassword(context(), "pass1234");
        assertEquals(PhotoListActivity.class.getName(), launchAndWaitForHandOff().getComponent().getClassName());
    }

    /** The binding of the screen's content view, as the app made it. */
    static <T extends ViewBinding> T binding(Activity activity) {
        // The content frame's first child is the layout root; T comes from the caller, so a wrong
        // type throws ClassCastException there.
        return BindingFacade.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void assertPage(WalkThroughActivity walk, ActivityWalkThroughBinding b, int page, int indicator, int label) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, b.pager.getCurrentItem());
        // The shadow keeps the resource id the drawable was loaded from, which is compared here
        // with R.drawable ids.
        assertEquals(indicator, shadowOf(b.indicator.getDrawable()).getCreatedFromResId());
        assertEquals(walk.getString(label), b.button.getText().toString());
    }

    /** The back key, as the device sends it. */
    static void pressBack(Activity activity) {
        // Back is handled on key up, after the key down has started tracking it, so both events
        // are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A hand swipe from right to left across the pager. */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // At width 0 every x is 0 and no swipe happens, so the pager must be laid out first.
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        // Eight moves 20 ms apart, each 10% of the width further left: with w = 1000, x runs 800,
        // 700 and on down to 100.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        // Release at the last x, 180 ms after t, which all events share as their down time so they
        // form one gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }
}
