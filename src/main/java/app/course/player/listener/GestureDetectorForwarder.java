/*
 * Feeds every touch to the player's gestureDetector and then returns false, so gestures are
 * detected without stopping the view from also handling the same event.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class GestureDetectorForwarder implements View.OnTouchListener {
    public final ScoPlayer player;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        player.gestureDetector.onTouchEvent(event);
        return false;
    }

    public GestureDetectorForwarder(ScoPlayer player) {
        this.player = player;
    }
}
