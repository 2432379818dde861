package app.player.api.internal;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Binder that delivers the player service's playback events to a PlaybackEventListener.
 */
public class PlaybackEventBinder extends IPlaybackEventListener.Stub {
    public final YouTubePlayer.PlaybackEventListener listener;

    public PlaybackEventBinder(YouTubePlayer.PlaybackEventListener listener) {
        this.listener = listener;
    }
}
