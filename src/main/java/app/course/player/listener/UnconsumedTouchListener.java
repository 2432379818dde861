/*
 * Shared stateless touch listener that returns false for each event, leaving every touch to the
 * view's own handling.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

public final class UnconsumedTouchListener implements View.OnTouchListener {
    public static final UnconsumedTouchListener INSTANCE = new UnconsumedTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
