/*
 * Opens the app as a launcher tap does and records what the first real screen shows. start takes
 * the intent the splash hands off, builds that activity, prints its class and its visible texts,
 * and draws its decor view into a PNG. printTexts walks the view tree depth-first and skips
 * subtrees that are hidden or off screen.
 */
package jp.sydatro.shop.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a tap on its icon does (run by name: mvn -B test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false): the launcher's splash hands off, and the screen it
 * reaches is printed (its activity and the texts shown) and drawn into start-screen.png beside
 * test-classes (target/).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestCase {

    @Test
    public void start() throws Exception {
        Intent next = StartTest.launchAndWaitForHandOff();
        // The class named in the hand-off intent is loaded by name and built with that same
        // intent, so its extras reach it.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View window = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(window);

        // The bitmap takes the decor view's laid-out size, and under native graphics mode the draw
        // fills it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Going up six parents from StartApp.class passes the four package directories and
        // test-classes, leaving the build directory that holds test-classes.
        File png = new File(new File(StartApp.class.getResource("StartApp.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(),
                "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** The texts of the views a user sees: shown, and on the screen (not a pager's page beside it). */
    private static void printTexts(View view) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so a pager
        // page off to the side is skipped together with its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only non-empty texts are printed, each indented two spaces under the screen's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
