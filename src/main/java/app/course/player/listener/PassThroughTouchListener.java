/*
 * A single shared, stateless touch listener that always returns false, so each touch passes on to
 * the view's own handling and its parents.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that leaves touch events unhandled so they pass on.
 */
public final class PassThroughTouchListener implements View.OnTouchListener {
    public static final PassThroughTouchListener instance = new PassThroughTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return false;
    }
}
