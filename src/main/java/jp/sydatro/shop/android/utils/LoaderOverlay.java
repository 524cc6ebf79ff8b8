/*
 * Shows a loading overlay, inflated into the current activity on first use, and afterwards only
 * toggles its visibility. The spinner is tinted with the strong color, and the overlay consumes
 * touches so the screen beneath cannot be used while it shows.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.binding.BindingFacade;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.databinding.LoaderBinding;

public class LoaderOverlay {
    LoaderBinding binding;

    public void show(Context context) {
        // Later calls reuse the binding and ignore the context passed in.
        if (binding != null) {
            binding.mBoundView0.setVisibility(View.VISIBLE);
        } else {
            View root = ViewAttacher.inflateIntoActivity(context, R.layout.loader);
            binding = BindingFacade.bind(root);
            binding.circleLoader.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.strong), PorterDuff.Mode.MULTIPLY);
            binding.mBoundView0.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consuming every touch keeps taps from reaching the views behind the overlay.
                    return true;
                }
            });
        }
    }

    public void hide() {
        // Does nothing if show has never been called.
        if (binding != null) {
            binding.mBoundView0.setVisibility(View.GONE);
        }
    }
}
