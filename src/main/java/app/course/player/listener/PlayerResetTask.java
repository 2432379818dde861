/*
 * Runnable that leaves the current content in a ScoPlayer: it hides a visible feedback panel,
 * hides controls, resets the active path to the package root, loads an empty URL, shows a
 * please-wait dialog, sets the static finishing flag and then calls commitSeek.
 */
package app.course.player.listener;

import android.view.View;

import app.common.util.LoadingDialogManager;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

public final class PlayerResetTask implements Runnable {
    public final ScoPlayer player;

    @Override
    public final void run() {
        ScoPlayer outer = player;
        // isBackPressed is set only when the feedback container was visible as run() started.
        if (outer.findViewById(R.id.feedback_container).getVisibility() == View.VISIBLE) {
            outer.isBackPressed = true;
            outer.findViewById(R.id.feedback_container).setVisibility(View.GONE);
        }
        outer.setControlsVisible(false);
        ScoPlayer.activePath = ScoPlayer.packageRoot;
        outer.loadUrl("");
        String message = outer.getResources().getString(R.string.pleaseWait);
        LoadingDialogManager.showDialog(outer, message);
        // The finishing flag is set before commitSeek, so that call runs with the flag already
        // true.
        ScoPlayer.isFinishing = true;
        ScoPlayer.commitSeek();
    }

    public PlayerResetTask(ScoPlayer player) {
        this.player = player;
    }
}
