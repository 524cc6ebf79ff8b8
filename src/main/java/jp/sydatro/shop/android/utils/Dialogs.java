/*
 * Builds and shows cancelable AlertDialogs whose positive button calls ActionCallback.onConfirm
 * and whose negative button calls onDismiss. showConfirmDialog fills in the app's OK and Cancel
 * labels and passes no custom view.
 */
package jp.sydatro.shop.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.sydatro.shop.android.R;

public class Dialogs {
    public static void showConfirmDialog(Context context,String title, String message, final ActionCallback callback) {
        Dialogs.showDialog(context, title, message, context.getString(R.string.dialog_ok), context.getString(R.string.dialog_cancel), null, callback);
    }

    public static void showDialog(Context context, String title, String message, String positiveText, String negativeText, View view, final ActionCallback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        // A custom view takes the place of the message, so the two are never shown together.
        if (view != null) {
            dialog.setView(view);
        } else {
            dialog.setMessage(message);
        }
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        });
        dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onDismiss();
            }
        });
        // Cancelling with back or an outside touch closes the dialog without calling either
        // callback method.
        dialog.setCancelable(true);
        dialog.create().show();
    }
}
