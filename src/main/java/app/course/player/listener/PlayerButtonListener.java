/*
 * Asks the player activity to switch fullscreen mode through toggleFullscreen. It keeps only the
 * player reference and holds no state of its own.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener for fullscreen toggle button.
 */
public final class PlayerButtonListener implements View.OnClickListener {

    public final ScoPlayer player;

    public PlayerButtonListener(ScoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        player.toggleFullscreen();
    }
}
