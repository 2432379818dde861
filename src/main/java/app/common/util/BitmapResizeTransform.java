/*
 * Picasso transformation that scales every bitmap to a fixed size while keeping its aspect ratio.
 * The constructor arguments are ignored.
 */
package app.common.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapResizeTransform implements  Transformation{
    public BitmapResizeTransform(int MAX_WIDTH,int MAX_HEIGHT){

    }
    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth, targetHeight;
        double aspectRatio;
        // Only strictly landscape images are fixed to a width of 1024, so 2000x1000 becomes
        // 1024x512. Square images take the other branch, so 1000x1000 becomes 768x768.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = 1024;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = 768;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // Picasso needs the source recycled only when a new bitmap was returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key is the same for every input, since the output depends only on the source.
        return "1024x768";
    }
}
