/*
 * Builds and shows simple alert dialogs that have a title, either a text message or a custom view,
 * and a single positive button. The three message helpers all pass through to showCustomDialog and
 * use the dialog_ok string as the button label. Pressing the button calls the callback's onConfirm
 * when a callback is given. These dialogs call no other method of the callback.
 */
package jp.sydatro.shop.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.sydatro.shop.android.R;

public class AlertDialogs {

    /**
     * Both resource ids are turned into strings through the context before the shared path builds
     * the dialog.
     */
    public static void showMessageDialogByResId(Context context, int titleId, int messageId) {
        showMessageDialogWithCallback(context,
                context.getString(titleId), context.getString(messageId), null);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        showMessageDialogWithCallback(context, title, message, null);
    }

    public static void showMessageDialogWithCallback(
            Context context, String title, String message, ActionCallback callback) {
        showCustomDialog(
                context, title, message, null, context.getString(R.string.dialog_ok), callback);
    }

    public static void showCustomDialog(
            Context context, String title, String message, View customView,
            String positive, final ActionCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // A custom view replaces the message, so the message argument is ignored whenever a view
        // is passed.
        if (customView != null) {
            builder.setView(customView);
        } else {
            builder.setMessage(message);
        }

        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With a null callback, the button only closes the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
