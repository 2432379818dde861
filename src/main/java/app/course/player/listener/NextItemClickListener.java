/*
 * Handles a click that closes the annotation dialog and resumes playback for the player's current
 * type. If the item's file is audio, it also destroys the player's web view.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import app.common.util.AppUtils;
import app.player.data.PlayItem;

/**
 * Listener that dismisses the annotation dialog, resumes playback and destroys the web view for audio items.
 */
public class NextItemClickListener implements View.OnClickListener {

    public final ScoPlayer player;
    public final PlayItem item;

    public NextItemClickListener(ScoPlayer player, PlayItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        player.annotationDialog.dismiss();
        // Type 2 resumes through the media controller. Type 1 turns on ExoPlayer's
        // play-when-ready, resumes from the bookmark and reposts the cue check at once. Any other
        // type only dismisses the dialog.
        if (player.playerType == 2) {
            player.resumeMediaController();
        } else if (player.playerType == 1) {
            player.exoPlayer.setPlayWhenReady(true);
            player.resumeFromBookmark();
            player.hideHandler.postDelayed(player.cueCheckRunnable, 0L);
        }
        if (AppUtils.getFileType(item.fileName) == AppUtils.FileType.AUDIO) {
            player.webView.destroy();
        }
    }
}
