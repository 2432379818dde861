/*
 * Forwards each click on the attached view to the player's own back-press handling, so the view
 * acts like the system back key.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public final class BackClickListener implements View.OnClickListener {
    public final ScoPlayer player;

    @Override
    public final void onClick(View view) {
        player.onBackPressed();
    }

    public BackClickListener(ScoPlayer player) {
        this.player = player;
    }
}
