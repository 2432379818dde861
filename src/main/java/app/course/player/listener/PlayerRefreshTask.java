/*
 * Runnable that restarts cast playback on a ScoPlayer from the start; castPlayer is read from the
 * player only when run() executes, not at construction.
 */
package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Calls seekToMillis(0) and then play() on castPlayer.
 */
public final class PlayerRefreshTask implements Runnable {
    public final ScoPlayer player;

    @Override
    public final void run() {
        ScoPlayer outer = player;
        // Seeking first means play() resumes at zero, not at the previous position.
        outer.castPlayer.seekToMillis(0);
        outer.castPlayer.play();
    }

    public PlayerRefreshTask(ScoPlayer player) {
        this.player = player;
    }
}
