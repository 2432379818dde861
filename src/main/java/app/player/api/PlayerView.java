package app.player.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import app.player.api.internal.IPlayerService;
import app.player.api.internal.PlayerOverlay;

/**
 * View that hosts a player from the player service: its controls, the engine that drives the
 * service, and the full-screen overlay while one is shown.
 */
public class PlayerView extends FrameLayout {

    public PlayerOverlay overlay;
    public boolean keepPlayer;
    public Engine engine;
    public ControlsLayout controlsLayout;
    public View fullscreenView;
    public YouTubePlayer.Provider provider;
    public YouTubePlayer.OnInitializedListener initializedListener;

    public PlayerView(Context context) {
        super(context);
        controlsLayout = new ControlsLayout(context);
        addView(controlsLayout);
    }

    /**
     * A failed creation is passed on to the listener given at initialization.
     */
    public void handleInitResult(InitResult result) {
        if (result != InitResult.SUCCESS && initializedListener != null) {
            initializedListener.onInitializationFailure(provider, YouTubeInitializationResult.valueOf(result.name()));
        }
    }

    /**
     * Takes the overlay's view off the activity's content view.
     */
    public static void removeOverlay(PlayerView playerView, Activity activity) {
        if (playerView.overlay != null && playerView.overlay.view != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.removeView(playerView.overlay.view);
            }
        }
    }

    /**
     * Drives a player through the service.
     */
    public static class Engine {
        public final IPlayerService service;

        public Engine(IPlayerService service) {
            this.service = service;
        }
    }

    /**
     * The player's own controls and the container an overlay is placed in.
     */
    public static class ControlsLayout extends FrameLayout {
        public final View controls;
        public final FrameLayout overlayContainer;

        public ControlsLayout(Context context) {
            super(context);
            controls = new View(context);
            overlayContainer = new FrameLayout(context);
            addView(controls);
            addView(overlayContainer);
        }
    }
}
