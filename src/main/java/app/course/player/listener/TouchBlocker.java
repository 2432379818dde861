/*
 * Touch listener that reports every event as handled, so the view it is attached to swallows all
 * touches.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public final class TouchBlocker implements View.OnTouchListener {
    /**
     * It holds no state, so one shared instance serves any number of views.
     */
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // consumes every touch event
        String activePath = ScoPlayer.activePath;
        return true;
    }
}
