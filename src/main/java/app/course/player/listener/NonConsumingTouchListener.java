/*
 * Shared stateless touch listener that returns false for each event, leaving every touch to the
 * view's own handling.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

public final class NonConsumingTouchListener implements View.OnTouchListener {
    public static final NonConsumingTouchListener INSTANCE = new NonConsumingTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
