/*
 * Reacts only to the end of a scrub on an ExoPlayer time bar, ignoring start and move. When
 * scrubbing stops while ExoPlayer is ready (state 3), set to play and not paused by the user, it
 * reports the previous and new positions to sendTrackingData and stores the new one. Page states
 * are cleared in every case.
 */
package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.google.android.exoplayer2.ui.TimeBar;

public class SeekResumeListener implements TimeBar.OnScrubListener {
    public final ScoPlayer player;

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (player.exoPlayer != null && !player.isPausedByUser && player.exoPlayer.getPlaybackState() == 3 &&
                player.exoPlayer.getPlayWhenReady()) {
            // Position is in milliseconds and is divided down to whole seconds before formatting;
            // for example, 65400 ms becomes 65.
            player.sendTrackingData(player.currentTimeText, player.formatTime((int) player.exoPlayer.getContentPosition() / 1000));
            player.currentTimeText = player.formatTime((int) player.exoPlayer.getContentPosition() / 1000);
        }
        player.clearPageStates();
    }

    public SeekResumeListener(ScoPlayer player) {
        this.player = player;
    }

}
