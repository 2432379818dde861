/*
 * Broadcast receiver that passes each Intent to an IntentListener it holds only weakly, so
 * registering the receiver does not keep the listener alive. Once the listener has been collected,
 * broadcasts are ignored.
 */
package app.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class WeakIntentReceiver extends BroadcastReceiver {
    public WeakReference<IntentListener> listener;

    public WeakIntentReceiver(IntentListener listener){
        this.listener = new WeakReference<IntentListener>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null && listener.get() != null) {
            listener.get().handleIntent(intent);
        }
    }
}
