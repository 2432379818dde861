/*
 * A single shared, stateless touch listener that always returns false, so touches are left to the
 * view's own handling and its parents.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that leaves touch events unhandled.
 */
public final class IgnoreTouchListener implements View.OnTouchListener {
    public static final IgnoreTouchListener instance = new IgnoreTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return false;
    }
}
