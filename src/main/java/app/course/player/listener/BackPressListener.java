/*
 * Routes a click on any view it is attached to into the player activity's back handling, so that
 * view acts like the system back key.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that forwards clicks to the activity's back handling.
 */
public final class BackPressListener implements View.OnClickListener {
    public final ScoPlayer player;

    public BackPressListener(ScoPlayer playerRef) {
        this.player = playerRef;
    }

    @Override
    public final void onClick(View view) {
        player.onBackPressed();
    }
}
