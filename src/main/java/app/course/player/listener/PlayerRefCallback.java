package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Callback holding a reference to the player.
 */
public final class PlayerRefCallback implements c.d.a.b.o0.a_2.d_2 {
    /**
     * Only holds the player; this class body declares no methods.
     */
    public final ScoPlayer player;

    public PlayerRefCallback(ScoPlayer playerRef) {
        this.player = playerRef;
    }
}
