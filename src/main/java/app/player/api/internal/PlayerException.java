package app.player.api.internal;

import android.os.RemoteException;

/**
 * Unchecked wrapper for a RemoteException from a call into the player service.
 */
public class PlayerException extends RuntimeException {
    public PlayerException(RemoteException cause) {
        super(cause);
    }
}
