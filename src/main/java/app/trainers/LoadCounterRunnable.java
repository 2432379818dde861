/*
 * Runnable run once per arrived response; it counts arrivals on the activity and closes the
 * loading dialog on reaching expectedResponses.
 */
package app.trainers;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import app.common.util.LoadingDialogManager;

public final class LoadCounterRunnable implements Runnable {
    public final VirtualClassRoomActivity activity;

    @Override public final void run() {
        VirtualClassRoomActivity activity = this.activity;
        // Dismiss the loader once all expected responses have arrived
        if (++activity.responseCount == activity.expectedResponses) {
            // With expectedResponses 2, the first run makes the count 1, the second makes it 2 and
            // dismisses.
            LoadingDialogManager.dismissDialog();
        }
    }

    public LoadCounterRunnable(VirtualClassRoomActivity activity) {
        this.activity = activity;
    }
}
