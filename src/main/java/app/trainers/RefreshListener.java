package app.trainers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VirtualClassRoomActivity activity;

    /**
     * Resets the counter to expect two responses before refreshing, so LoadCounterRunnable counts
     * only this refresh.
     */
    @Override public final void onRefresh() {
        VirtualClassRoomActivity activity = this.activity;
        activity.responseCount = 0;
        activity.expectedResponseCount = 2;
        activity.refreshData();
    }

    public RefreshListener(VirtualClassRoomActivity activity) {
        this.activity = activity;
    }
}
