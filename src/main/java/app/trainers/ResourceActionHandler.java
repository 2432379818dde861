package app.trainers;

import android.content.Intent;

/**
 * The child resource list's listener: takes the intent describing the tapped resource and acts on
 * it for the event screen.
 */
public interface ResourceActionHandler extends ResourceListAdapter.ResourceActionListener {

    void handleEventIntent(Intent intent);
}
