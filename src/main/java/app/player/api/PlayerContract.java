/*
 * Groups the player's shared types: enumerations for playback errors and controls styles, empty
 * marker and handle interfaces, and a callback that reports player creation with its init result
 * and readiness with a restored flag.
 */
package app.player.api;

public interface PlayerContract {

    enum PlaybackError {
        EMBEDDING_DISABLED,BLOCKED_FOR_APP,NOT_PLAYABLE,NETWORK_ERROR,
        UNAUTHORIZED_OVERLAY,PLAYER_VIEW_TOO_SMALL,PLAYER_VIEW_NOT_VISIBLE,EMPTY_PLAYLIST,
        AUTOPLAY_DISABLED,USER_DECLINED_RESTRICTED_CONTENT,USER_DECLINED_HIGH_BANDWIDTH,
        UNEXPECTED_SERVICE_DISCONNECTION,INTERNAL_ERROR,UNKNOWN
    }

    enum ControlsStyle {
        DEFAULT,MINIMAL,CHROMELESS
    }

    interface PlayerMarker {

    }

    public interface PlayerHandle {
    }

    public interface PlayerCallback {
        void onPlayerCreated(PlayerListener player, InitResult result);

        void onPlayerReady(PlayerListener player, PlayerContract playerApi, boolean wasRestored);

    }

    public interface PlayerListener {


    }
}
