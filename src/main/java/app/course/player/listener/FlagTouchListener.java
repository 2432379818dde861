/*
 * Consumes touches only while the player reached through the given VideoLoadListener reports
 * isExpanded; otherwise it returns false and the view handles them.
 */
package app.course.player.listener;

import android.view.MotionEvent;
import android.view.View;

public final class FlagTouchListener implements View.OnTouchListener {
    public final VideoLoadListener holder;

    public FlagTouchListener(VideoLoadListener holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.holder.player.isExpanded;
    }
}
