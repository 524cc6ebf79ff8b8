/*
 * Wraps Toast.makeText with the short duration, so that a caller shows a message in one call and
 * keeps no Toast object.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a short toast. show and showToast do the same.
 */
public class ToastHelper {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
