package jp.sydatro.shop.android.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales an image so its longer side meets the target size, keeping
 * the aspect ratio.
 */
public class ResizeTransformation implements Transformation {

    int targetWidth;
    int targetHeight;

    public ResizeTransformation(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width;
        int height;

        // For example, 4000x3000 with a target of 800x800 gives 800x600; square images take the
        // portrait branch.
        if (source.getWidth() > source.getHeight()) {
            // 横向き
            width = targetWidth;
            height = (int)((double)source.getHeight() / source.getWidth() * width);
        } else {
            // 縦向き
            height = targetHeight;
            width = (int)((double)source.getWidth() / source.getHeight() * height);
        }

        Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
        // The source is recycled only when a new bitmap came back, because createScaledBitmap can
        // return the source itself.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return targetWidth + "x" + targetHeight;
    }
}
