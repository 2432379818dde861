package app.data.task;

import android.content.Intent;

/** Receives the Intent a background task (database, download, language load) broadcasts when it is done. */
public interface IntentCallback {
    void deliver(Intent intent);
}
