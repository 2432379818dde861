/*
 * Reacts to overlay lifecycle events for a PlayerView. On dismiss it removes the overlay from the
 * activity. On host detach it releases the engine unless keepPlayer is set, restores the inline
 * controls and clears the view's engine, fullscreen and overlay references.
 */
package app.player.api;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;

import app.player.api.internal.CallbackTypes;
import app.player.api.internal.PlayerException;

public final class OverlayDismissListener implements CallbackTypes.LifecycleCallbacks {

    public final Activity activity;
    public final PlayerView playerView;

    public OverlayDismissListener( PlayerView playerView, Activity activity) {
        this.playerView = playerView;
        this.activity = activity;
    }


    @Override
    public final void onDismiss() {
        if (playerView.overlay != null) {
           PlayerView.removeOverlay(playerView, activity);
        }
        playerView.overlay = null;
    }

    @Override
    public final void onHostDetached() {
        if (!playerView.keepPlayer) {
            if (playerView.engine != null) {
                try {
                    // A RemoteException is rethrown as unchecked PlayerException, so the reset
                    // steps below are skipped when release fails.
                    playerView.engine.service.release();
                } catch (RemoteException e) {
                    throw new PlayerException(e);
                }
            }
        }

        playerView.controlsLayout.controls.setVisibility(View.GONE);
        playerView.controlsLayout.overlayContainer.setVisibility(View.GONE);
        // If controlsLayout is no longer a child, it is re-added and fullscreenView is removed in
        // its place.
        if (playerView.indexOfChild(playerView.controlsLayout) < 0) {
            playerView.addView(playerView.controlsLayout);
            playerView.removeView(playerView.fullscreenView);
        }

        playerView.fullscreenView = null;
        playerView.engine = null;
        playerView.overlay = null;
    }
}
