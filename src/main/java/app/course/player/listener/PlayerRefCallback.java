/*
 * A visibility listener for the ExoPlayer control view. It keeps a player reference, but its
 * onVisibilityChange body is empty, so visibility changes cause nothing.
 */
package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Callback holding a reference to the player.
 */
public final class PlayerRefCallback implements PlayerControlView.VisibilityListener {
    public final ScoPlayer player;

    public PlayerRefCallback(ScoPlayer playerRef) {
        this.player = playerRef;
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }
}
