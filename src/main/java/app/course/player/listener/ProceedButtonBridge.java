/*
 * A JavaScript bridge through which an annotation page's proceed button closes the annotation
 * dialog and continues playback. A restart value of 0 clears page states and plays from the start;
 * any other value resumes from the bookmark. The playback calls are wrapped in runOnUiThread
 * because JavascriptInterface methods are called on a WebView background thread.
 */
package app.course.player.listener;

import android.webkit.JavascriptInterface;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * JS bridge for the proceed button in interactive annotations.
 */
public class ProceedButtonBridge {

    public final ScoPlayer player;

    public ProceedButtonBridge(ScoPlayer player) {
        this.player = player;
    }

    @JavascriptInterface
    public void ClickFromProceedButton(int restart) {
        // Only 0 means restart. For example, a value of 1 skips this block and takes the resume
        // path below.
        if (restart == 0) {
            player.annotationDialog.dismiss();
            player.clearPageStates();
            // Type 2 seeks the YouTube player to 0 ms and plays. Type 1 enables play-when-ready,
            // seeks to 0 and reposts the cue check with no delay, so cues are checked again from
            // the start.
            player.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            if (player.playerType == 2) {
                                player.castPlayer.seekToMillis(0);
                                player.castPlayer.play();
                            } else if (player.playerType == 1) {
                                player.exoPlayer.setPlayWhenReady(true);
                                player.exoPlayer.seekTo(0L);
                                player.hideHandler.postDelayed(player.cueCheckRunnable, 0L);
                            }
                        }
                    });
            return;
        }
        player.annotationDialog.dismiss();
        player.runOnUiThread(new Runnable() {
            public void run() {
                if (player.playerType == 2) {
                    player.resumeMediaController();
                } else if (player.playerType == 1) {
                    player.exoPlayer.setPlayWhenReady(true);
                    player.resumeFromBookmark();
                    player.hideHandler.postDelayed(player.cueCheckRunnable, 0L);
                }
            }
        });
    }
}
