package app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import c.f.a.c0;
import c.f.a.t;

/**
 * Load target that sets the image on the ImageView through a rounded bitmap drawable. Results
 * delivered as a Drawable or as a Bitmap take the same path.
 */
public class CircleImageTarget implements c0 {
    public final Context context;
    public final ImageView imageView;

    public CircleImageTarget(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }


    @Override
    public void a(Drawable drawable) {
        setRoundedDrawable(drawable);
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
    public void b(Bitmap bitmap, t.d_2 from) {
        setRoundedBitmap(bitmap);
    }
    public void setRoundedBitmap(Bitmap bitmap) {
        Resources resources = context.getResources();
        b.h.d.l.b_2 roundedBitmapDrawable;
        // API 21 and later use a different drawable class than older versions.
        if (Build.VERSION.SDK_INT >= 21) {
            roundedBitmapDrawable = new b.h.d.l.a_2(resources, bitmap);
        } else {
            roundedBitmapDrawable = new b.h.d.l.c_2(resources, bitmap);
        }
        roundedBitmapDrawable.k =true;
        roundedBitmapDrawable.j =true;
        roundedBitmapDrawable.g = Math.min(roundedBitmapDrawable.m, roundedBitmapDrawable.l) / 2;
        roundedBitmapDrawable.d.setShader(roundedBitmapDrawable.e);
        roundedBitmapDrawable.invalidateSelf();
        // The drawable is compared with the display's densityDpi, and the block below runs only
        // when they differ.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (roundedBitmapDrawable.b != densityDpi) {
            // A density of 0 falls back to the default 160 dpi
            roundedBitmapDrawable.b = densityDpi == 0 ? 160 : densityDpi;
            if (roundedBitmapDrawable.a != null) {
                roundedBitmapDrawable.a();
            }
            roundedBitmapDrawable.invalidateSelf();

        }
        imageView.setImageDrawable(roundedBitmapDrawable);
    }
}
