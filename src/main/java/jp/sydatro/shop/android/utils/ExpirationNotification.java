/*
 * Broadcast receiver that, when the cart reports an expiring item, posts a notification that opens
 * PhotoListActivity on tap and then dismisses itself; otherwise it does nothing.
 */
package jp.sydatro.shop.android.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import jp.sydatro.shop.android.PhotoListActivity;
import jp.sydatro.shop.android.R;

public class ExpirationNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        CartManager manager = new CartManager(context);
        if (manager.hasExpiringItem()) {
            Intent intent = new Intent(context, PhotoListActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification notification = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_shop)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notification_message))
                    .setContentIntent(pendingIntent)
                    .setColor(context.getResources().getColor(R.color.strong))
                    .build();
            // Sets default sound and vibration; defaults is assigned after build, replacing any
            // defaults value the built notification held.
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            // Fixed id 100, so a new alert replaces one still showing instead of stacking.
            NotificationManagerCompat.from(context).notify(100, notification);
        }
    }
}
