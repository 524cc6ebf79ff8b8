// Stand-in for ImageViewBindingAdapter of the data-binding adapters library, which is not served:
// only the method the generated bindings call.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        // ImageView itself skips a drawable it already shows.
        view.setImageDrawable(drawable);
    }
}
