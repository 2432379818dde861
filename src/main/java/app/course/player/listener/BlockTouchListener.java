/*
 * A single shared, stateless touch listener that always returns true, so every touch on its view
 * is reported as handled and goes no further.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that blocks all touch events.
 */
public final class BlockTouchListener implements View.OnTouchListener {
    public static final BlockTouchListener instance = new BlockTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String path = ScoPlayer.activePath;
        return true;
    }
}
