package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Load target that sets the image on the ImageView through a rounded bitmap drawable. Results
 * delivered as a Drawable or as a Bitmap take the same path.
 */
public class CircleImageTarget implements Target {
    public final Context context;
    public final ImageView imageView;

    public CircleImageTarget(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }


    @Override
    public void onBitmapFailed(Drawable drawable) {
        setRoundedDrawable(drawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Only BitmapDrawable works here; any other Drawable type throws ClassCastException.
     */
    public void setRoundedDrawable(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        setRoundedBitmap(bitmap);
    }

    /**
     * The load-source argument is ignored.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setRoundedBitmap(bitmap);
    }
    public void setRoundedBitmap(Bitmap bitmap) {
        Resources resources = context.getResources();
        RoundedBitmapDrawable roundedBitmapDrawable;
        // API 21 and later use a different drawable class than older versions; the factory picks it.
        roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // A circle: the corner radius is half the shorter side of the bitmap.
        roundedBitmapDrawable.setCircular(true);
        // The drawable is drawn at the display's densityDpi (a density of 0 falls back to the
        // default 160 dpi).
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        roundedBitmapDrawable.setTargetDensity(densityDpi);
        imageView.setImageDrawable(roundedBitmapDrawable);
    }
}
