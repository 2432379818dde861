/*
 * Handles a click that dismisses the given dialog and resumes playback for the player's type. Type
 * 2 uses the media controller. Type 1 enables ExoPlayer's play-when-ready, resumes from the
 * bookmark and reposts the cue check with no delay.
 */
package app.course.player.listener;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Listener that dismisses the dialog and resumes playback.
 */
public class ResumeDialogListener implements View.OnClickListener {

    public final ScoPlayer player;
    public final Dialog dialog;

    public ResumeDialogListener(ScoPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (player.playerType == 2) {
            player.resumeMediaController();
        } else if (player.playerType == 1) {
            player.exoPlayer.setPlayWhenReady(true);
            player.resumeFromBookmark();
            player.hideHandler.postDelayed(player.cueCheckRunnable, 0L);
        }
    }
}
