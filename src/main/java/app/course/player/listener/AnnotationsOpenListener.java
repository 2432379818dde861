/*
 * Handles a click on an annotation title. When the network is up, it closes the player's
 * annotation dialog and opens the fullscreen annotation activity for the current course with the
 * clicked title. When offline, it shows the no-network dialog instead.
 */
package app.course.player.listener;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.excel.mlearn.excelearn.native_course_player.playerUtlies.AnnoataionsFullscreenActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import app.common.util.AppUtils;

/**
 * Listener for clicking on annotation titles to open fullscreen annotations.
 */
public class AnnotationsOpenListener implements View.OnClickListener {

    public final ScoPlayer player;
    public final TextView titleView;

    public AnnotationsOpenListener(ScoPlayer player, TextView tv) {
        this.player = player;
        this.titleView = tv;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(ScoPlayer.appContext2)) {
            player.annotationDialog.dismiss();
            Intent intent = new Intent(ScoPlayer.appContext2, AnnoataionsFullscreenActivity.class);
            intent.putExtra("assetUrl", player.courseId);
            intent.putExtra("appTitle", titleView.getText());
            // The activity is started for a result with request code 901, so its result returns to
            // the player activity under that code.
            player.startActivityForResult(intent, 901);
        } else {
            AppUtils.showNoNetworkDialog(ScoPlayer.appContext2);
        }
    }
}
