/*
 * Shared stateless touch listener that returns true for every event, marking each touch as
 * consumed so it never reaches the view's own onTouchEvent or click handling.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public final class ConsumingLogTouchListener implements View.OnTouchListener {
    public static final ConsumingLogTouchListener INSTANCE = new ConsumingLogTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return true;
    }
}
