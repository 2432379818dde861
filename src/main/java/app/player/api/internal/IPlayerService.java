package app.player.api.internal;

import android.os.IBinder;

/**
 * Player service handle. asBinder exposes its underlying Binder.
 */
public interface IPlayerService extends CallbackTypes {

    IBinder asBinder();

    void setEnabled(boolean fullscreen);
}
