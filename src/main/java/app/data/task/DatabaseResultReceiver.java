package app.data.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Hands the result broadcast of a database task to its IntentCallback, without keeping the screen alive. */
public class DatabaseResultReceiver extends BroadcastReceiver {
    public WeakReference<IntentCallback> callback;

    public DatabaseResultReceiver(IntentCallback callback) {
        this.callback = new WeakReference<IntentCallback>(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null && callback.get() != null) {
            callback.get().deliver(intent);
        }
    }
}
