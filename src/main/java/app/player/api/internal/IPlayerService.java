/*
 * Binder-backed player service with an enable switch and a release that can throw RemoteException.
 */
package app.player.api.internal;

import android.os.IBinder;
import android.os.RemoteException;

public interface IPlayerService extends CallbackTypes {

    IBinder asBinder();

    void setEnabled(boolean fullscreen);

    void release() throws RemoteException;
}
