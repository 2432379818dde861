/*
 * Shared stateless touch listener that returns false for every event, so each touch falls through
 * to the view's own handling as if no listener were set.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public final class LoggingTouchListener implements View.OnTouchListener {
    public static final LoggingTouchListener INSTANCE = new LoggingTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return false;
    }
}
