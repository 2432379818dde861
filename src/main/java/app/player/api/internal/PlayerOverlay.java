package app.player.api.internal;

import android.view.View;

/**
 * The full-screen overlay a player service shows above its host activity.
 */
public class PlayerOverlay {
    public final View view;

    public PlayerOverlay(View view) {
        this.view = view;
    }
}
