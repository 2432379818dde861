package app.trainers;

import android.view.View;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

/**
 * Toggles selection of one event row and, when it becomes selected, starts loading that activity's
 * resources.
 */
public final class ItemToggleClickListener implements View.OnClickListener {
    public final EventListAdapter.EventViewHolder holder;

    @Override public final void onClick(View view) {
        EventListAdapter.EventViewHolder holder = this.holder;
        int position = holder.e();
        EventListAdapter adapter = holder.getAdapter();
        adapter.items.get(position).selected = !adapter.items.get(position).selected;
        // Only one item can be selected at a time
        for (int i = 0; i < adapter.items.size(); i++) {
            if (i != position) {
                adapter.items.get(i).selected = false;
            }
        }
        // Read after the others are cleared, so only the tapped row can be selected now.
        boolean selected = adapter.items.get(position).selected;
        if (selected) {
            adapter.selectedPosition = position;
            VirtualClassRoomActivity.EventActionHandler handler = (VirtualClassRoomActivity.EventActionHandler) adapter.listener;
            if (AppUtils.isNetworkConnected(handler.getActivity())) {
                VirtualClassRoomActivity activity = handler.getActivity();
                activity.responseCount = 0;
                // Two responses are expected before LoadCounterRunnable dismisses the loader; the
                // count is reset first.
                activity.expectedResponseCount = 2;
                activity.selectedPosition = position;
                LoadingDialogManager.show(activity, activity.getResources().getString(R.string.loading));
                VirtualClassRoomActivity currentActivity = handler.getActivity();
                // These flags mark the pending load as a resource load, not a list load.
                currentActivity.loadingList = false;
                currentActivity.loadingResources = true;
                currentActivity.loadResources(currentActivity.activityList.get(position));
            } else {
                AppUtils.showNoNetworkDialog(handler.getActivity());
            }
        } else {
            adapter.b_4.b();
        }
    }

    public ItemToggleClickListener(EventListAdapter.EventViewHolder holder) {
        this.holder = holder;
    }
}
