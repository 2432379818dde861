/*
 * Handles a click that closes any loading dialog and then shows the annotation at the stored
 * position. That only happens when the network is connected; offline, the no-network dialog
 * appears instead.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

/**
 * Listener that shows the annotation at the given position when the network is available.
 */
public class PositionClickListener implements View.OnClickListener {

    public final ScoPlayer player;
    public final int position;

    public PositionClickListener(ScoPlayer player, int pos) {
        this.player = player;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The loading dialog is dismissed first, on both paths, so it never stays up behind the
        // no-network dialog.
        LoadingDialogManager.dismissDialog();
        if (!AppUtils.isNetworkConnected(ScoPlayer.appContext2)) {
            AppUtils.showNoNetworkDialog(ScoPlayer.appContext2);
            return;
        }
        player.showAnnotation(position);
    }
}
