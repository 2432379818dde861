/*
 * A single shared, stateless touch listener that always returns true, so every touch on the view
 * it is attached to is consumed there.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that consumes all touch events.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return true;
    }
}
