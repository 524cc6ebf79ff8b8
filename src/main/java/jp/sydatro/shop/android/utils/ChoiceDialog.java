/*
 * Shows a cancelable list dialog whose options are added through the nested Builder, each label
 * paired with an ActionCallback. The Builder appends labels and callbacks in the same order, so
 * the tapped index selects the matching callback.
 */
package jp.sydatro.shop.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialog {
    private Context context;
    private CharSequence[] items;
    private List<ActionCallback> listeners = new ArrayList<>();

    private ChoiceDialog(Context context) {
        this.context = context;
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setItems(items, createClickListener());
        dialog.setCancelable(true);
        dialog.create().show();
    }

    private DialogInterface.OnClickListener createClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Relies on listeners and items having the same length and order, which addOption
                // guarantees.
                listeners.get(which).onConfirm();
            }
        };
    }

    public static class Builder {
        private ChoiceDialog dialog;
        private List<CharSequence> labels = new ArrayList<>();

        public Builder(Context context) {
            this.dialog = new ChoiceDialog(context);
        }

        public Builder addOption(String label, ActionCallback callback) {
            labels.add(label);
            dialog.listeners.add(callback);
            return this;
        }

        public ChoiceDialog build() {
            // Copies the collected labels into the array handed to the AlertDialog.
            dialog.items = labels.toArray(new CharSequence[0]);
            return dialog;
        }

    }
}
