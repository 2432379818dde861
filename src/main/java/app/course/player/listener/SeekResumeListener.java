package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class SeekResumeListener implements c.d.a.b.o0.e_2.a_2 {
    public final ScoPlayer player;

    @Override
    public void e(c.d.a.b.o0.e_2 timeBar, long position) {
    }

    @Override
    public void l(c.d.a.b.o0.e_2 timeBar, long position) {
    }

    /**
     * Time text is refreshed only for an existing player not paused by the user; page states are
     * cleared in every case.
     */
    @Override
    public void m(c.d.a.b.o0.e_2 timeBar, long position, boolean canceled) {
        if (player.exoPlayer != null && !player.isPausedByUser && player.exoPlayer.m() == 3 &&
                player.exoPlayer.k()) {
            // The old text is passed before currentTimeText is overwritten; e.g. a position of
            // 65432 is formatted as 65.
            player.handleTimeDisplay(player.currentTimeText, player.formatTime((int) player.exoPlayer.C() / 1000));
            player.currentTimeText = player.formatTime((int) player.exoPlayer.C() / 1000);
        }
        player.clearPageStates();
    }

    public SeekResumeListener(ScoPlayer player) {
        this.player = player;
    }

}
