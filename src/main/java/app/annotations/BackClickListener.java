/*
 * Runs the held fullscreen activity's back-press handling for any click on the view this listener
 * is set on.
 */
package app.annotations;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.playerUtlies.AnnoataionsFullscreenActivity;

public class BackClickListener implements View.OnClickListener {

    public final AnnoataionsFullscreenActivity activity;

    public BackClickListener(AnnoataionsFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
