/*
 * Swipe-to-refresh handler that resets the activity's response counter to expect two replies and
 * then reloads the event details.
 */
package app.trainers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VirtualClassRoomActivity activity;

    @Override public final void onRefresh() {
        VirtualClassRoomActivity activity = this.activity;
        activity.responseCount = 0;
        activity.expectedResponses = 2;
        // The counter is reset before the fetch so replies from it are counted from zero.
        activity.fetchEventDetails();
    }

    public RefreshListener(VirtualClassRoomActivity activity) {
        this.activity = activity;
    }
}
