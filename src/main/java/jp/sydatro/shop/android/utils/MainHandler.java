/*
 * Posts a runnable to the main thread's looper after the given delay in milliseconds.
 */
package jp.sydatro.shop.android.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public static void runOnMainThreadDelayed(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

}
