/*
 * Passes every touch to the player's gestureDetector and returns false, so gesture detection runs
 * alongside the view's normal touch handling.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class TouchForwardListener implements View.OnTouchListener {
    public final ScoPlayer player;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        player.gestureDetector.onTouchEvent(event);
        return false;
    }

    public TouchForwardListener(ScoPlayer player) {
        this.player = player;
    }
}
