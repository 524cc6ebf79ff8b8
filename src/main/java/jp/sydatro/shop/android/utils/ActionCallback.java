/*
 * Defines a callback whose onConfirm is required and whose onDismiss does nothing by default.
 */
package jp.sydatro.shop.android.utils;

public abstract class ActionCallback {

    public abstract void onConfirm();

    public void onDismiss() {
        // Do nothing
    }
}
