/*
 * Shows a help popup about delivery destinations in two variants, one for the cart and one for the
 * address screen. A single flag picks the layout and the three tracked event names. Showing it
 * records the popup as shown through ShopApp before the dialog appears. OK tracks a help event and
 * opens the FAQ, Cancel tracks a cancel event, and closing with back or an outside touch tracks a
 * close event. The context must be a BaseActivity.
 */
package jp.sydatro.shop.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import jp.sydatro.shop.android.BaseActivity;
import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.analytics.EventTracker;

public class DestinationPopup {

    public static void showOnCart(final Context context) {
        showPopup(context, true);
    }

    public static void showOnAddress(final Context context) {
        showPopup(context, false);
    }

    private static void showPopup(final Context context, final boolean isOnCart) {
        // The popup is marked before the dialog is built, so it counts as shown even if the user
        // closes it at once.
        ShopApp.markDestinationPopupShown(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(getLayoutId(isOnCart), null);
        builder.setView(layout);
        // Being cancelable lets back and outside touches close the dialog, which fires onCancel.
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.destination_popup_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.track(context.getString(getHelpStringId(isOnCart)));
                        ((BaseActivity) context).openFaq();
                    }
                });

        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.track(context.getString(getCancelStringId(isOnCart)));
                    }
                });

        // Button clicks dismiss the dialog without cancelling it, so this runs only for back or
        // outside touches, and each way of closing logs one event.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventTracker.track(context.getString(getCloseStringId(isOnCart)));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static int getLayoutId(boolean isOnCart) {
        return isOnCart ? R.layout.destination_popup_on_cart : R.layout.destination_popup_on_address;
    }

    private static int getHelpStringId(boolean isOnCart) {
        return isOnCart ? R.string.action_destination_popup_cart_help : R.string.action_destination_popup_address_help;
    }

    private static int getCancelStringId(boolean isOnCart) {
        return isOnCart ? R.string.action_destination_popup_cart_cancel : R.string.action_destination_popup_address_cancel;
    }

    private static int getCloseStringId(boolean isOnCart) {
        return isOnCart ? R.string.action_destination_popup_cart_close : R.string.action_destination_popup_address_close;
    }
}
