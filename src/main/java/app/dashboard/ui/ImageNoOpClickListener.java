package app.dashboard.ui;

import android.view.View;
import android.widget.ImageView;

import com.excel.mlearn.excelearn.dashboard.MainActivity;

/**
 * Shared stateless instance. A click only reads MainActivity.liveMeetingFilterImage and has no other effect.
 */
public final class ImageNoOpClickListener implements View.OnClickListener {
    public static final ImageNoOpClickListener INSTANCE = new ImageNoOpClickListener();

    @Override
    public final void onClick(View v) {
        ImageView imageView = MainActivity.liveMeetingFilterImage;
    }
}
