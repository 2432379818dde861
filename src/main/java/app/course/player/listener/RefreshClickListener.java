/*
 * Reloads the player's current URL on each click, keeping no state other than the player passed to
 * the constructor.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class RefreshClickListener implements View.OnClickListener {
    public final ScoPlayer player;

    @Override
    public void onClick(View view) {
        player.loadCurrentUrl();
    }

    public RefreshClickListener(ScoPlayer player) {
        this.player = player;
    }
}
