/*
 * Shared stateless touch listener that returns true for every event, so the view's own touch and
 * click handling never sees it.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

public final class SwallowingTouchListener implements View.OnTouchListener {
    public static final SwallowingTouchListener INSTANCE = new SwallowingTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
