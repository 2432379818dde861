package app.dashboard.ui;

import android.view.View;
import android.widget.ImageView;

import com.excel.mlearn.excelearn.dashboard.MainActivity;

/**
 * Shared stateless instance. A click only reads MainActivity.liveMeetingFilterImage and has no other effect.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        ImageView imageView = MainActivity.liveMeetingFilterImage;
    }
}
