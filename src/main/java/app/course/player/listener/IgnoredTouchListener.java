/*
 * Shared stateless touch listener returning false for each event, so the view always handles the
 * touch itself.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

public final class IgnoredTouchListener implements View.OnTouchListener {
    public static final IgnoredTouchListener INSTANCE = new IgnoredTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
