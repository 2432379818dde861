package app.dashboard.ui;

import android.view.View;
import android.widget.ImageView;

import com.excel.mlearn.excelearn.dashboard.MainActivity;

/**
 * Holds no state, so the single shared INSTANCE serves every view it is set on.
 */
public final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(final View view) {
        // Only reads the header image; the click has no effect
        ImageView image = MainActivity.liveMeetingFilterImage;
    }
}
