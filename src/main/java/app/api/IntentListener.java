/*
 * Callback that WeakIntentReceiver passes each received broadcast Intent to.
 */
package app.api;

import android.content.Intent;

public interface IntentListener {
    void handleIntent(Intent intent);
}
