/*
 * Routes each click to the player's toggleFullscreen, holding no state beyond the player given at
 * construction.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class ResumeClickListener implements View.OnClickListener {
    public final ScoPlayer player;

    @Override
    public void onClick(View view) {
        player.toggleFullscreen();
    }

    public ResumeClickListener(ScoPlayer player) {
        this.player = player;
    }
}
