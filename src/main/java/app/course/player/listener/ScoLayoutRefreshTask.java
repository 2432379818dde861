/*
 * Timer task that, on the UI thread, brings the player's webView2 to the front of containerLayout
 * and requests a new layout, but only while the player is not expanded.
 */
package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import java.util.TimerTask;

public class ScoLayoutRefreshTask extends TimerTask {
    public final ScoPlayer player;

    @Override
    public void run() {
        player.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // expanded is read when the posted Runnable runs, not when the timer fires.
                if (!player.expanded) {
                    player.containerLayout.bringChildToFront(player.webView2);
                    player.containerLayout.requestLayout();
                }
            }
        });
    }

    public ScoLayoutRefreshTask(ScoPlayer player) {
        this.player = player;
    }
}
