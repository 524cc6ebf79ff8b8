/*
 * Animates a thumbnail ImageView growing into the activity's content area. zoomIntoView measures
 * both rectangles and widens the start one to the final aspect ratio. It then overlays a new
 * ImageView that shows the thumbnail's drawable while Picasso loads the full image into it, and
 * animates the overlay's position and scale. ShopApp's pending drawable is set to the thumbnail's
 * drawable and later to the loaded one. When the animation ends, the callback's onConfirm runs and
 * the overlay is removed one duration later.
 */
package jp.sydatro.shop.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.sydatro.shop.android.ShopApp;

public class ZoomTransition {

    public static void zoomIntoView(final Context context,
                                    final ImageView view,
                                    String imageUrl,
                                    final ActionCallback callback) {
        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point scaleOffset = new Point();

        // The context must be an Activity; the overlay is added to its content view.
        final ViewGroup container = ((Activity) context).findViewById(android.R.id.content);

        view.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(finalBounds, scaleOffset);

        // Shifts both rects from global to container coordinates, because the overlay's X and Y
        // are relative to the container.
        startBounds.offset(-scaleOffset.x, -scaleOffset.y);
        finalBounds.offset(-scaleOffset.x, -scaleOffset.y);

        final float startScale;
        // Extends the start rect on one axis to the final aspect ratio so one uniform scale fits.
        // Example: final 1080x1920 and start 300x300 give startScale 300/1080, about 0.278, and
        // the height grows by (1920*0.278-300)/2, about 117 on each side, truncated by the int
        // Rect fields.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float widthDiff = (finalBounds.width() * startScale - startBounds.width()) / 2;
            startBounds.left -= widthDiff;
            startBounds.right += widthDiff;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float heightDiff = (finalBounds.height() * startScale - startBounds.height()) / 2;
            startBounds.top -= heightDiff;
            startBounds.bottom += heightDiff;
        }

        final ImageView expandedImage = createOverlayImage(context, view, imageUrl);

        // The platform short animation time serves as both the animation length and the removal
        // delay.
        long duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        container.addView(expandedImage);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(createEndListener(container, expandedImage, callback, duration));
        set.start();
    }

    private static ImageView createOverlayImage(final Context context,
                                                ImageView view,
                                                String imageUrl) {
        final Drawable currentDrawable = view.getDrawable();
        final ImageView expandedImage = new ImageView(context);
        expandedImage.setImageDrawable(currentDrawable);
        // Set before loading, so it holds the thumbnail's drawable until a load succeeds.
        ShopApp.setPendingDrawable(currentDrawable);

        // The pivot sits at the top-left corner so that scaling lines up with the animated left
        // and top coordinates.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        Picasso.with(context)
                .load(imageUrl)
                .into(expandedImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        ShopApp.setPendingDrawable(expandedImage.getDrawable());
                    }

                    @Override
                    public void onError() {

                    }
                });

        return expandedImage;
    }

    private static AnimatorListenerAdapter createEndListener(final ViewGroup container,
                                                             final View expandedImage,
                                                             final ActionCallback callback,
                                                             final long duration) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is delayed by one duration, so the overlay stays in place after
                // onConfirm runs.
                MainHandler.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(expandedImage);
                    }
                }, duration);
                callback.onConfirm();
            }
        };
    }
}
