/*
 * Toggles selection of one event row, keeping at most one row selected, and on selection starts
 * loading that activity's details. Selecting records the index on both adapter and activity,
 * resets the response counter to expect two replies, shows the loading dialog and calls
 * fetchActivityDetails; deselecting only rebinds the list.
 */
package app.trainers;

import android.view.View;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public final class ItemToggleClickListener implements View.OnClickListener {
    public final EventListAdapter.EventViewHolder holder;

    @Override public final void onClick(View view) {
        EventListAdapter.EventViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        EventListAdapter adapter = holder.getOuterAdapter();
        // The holder's position indexes both adapter.events and the activity's activities list, so
        // the two lists must line up index for index.
        adapter.events.get(position).selected = !adapter.events.get(position).selected;
        // Only one item can be selected at a time
        for (int i = 0; i < adapter.events.size(); i++) {
            if (i != position) {
                adapter.events.get(i).selected = false;
            }
        }
        boolean selected = adapter.events.get(position).selected;
        if (selected) {
            adapter.selectedPosition = position;
            VirtualClassRoomActivity.EventActionHandler handler = (VirtualClassRoomActivity.EventActionHandler) adapter.listener;
            if (AppUtils.isNetworkConnected(handler.getActivity())) {
                VirtualClassRoomActivity activity = handler.getActivity();
                activity.responseCount = 0;
                // LoadCounterRunnable dismisses the dialog once responseCount reaches this value,
                // so two replies must arrive.
                activity.expectedResponses = 2;
                activity.selectedIndex = position;
                LoadingDialogManager.showDialog(activity, activity.getResources().getString(R.string.loading));
                VirtualClassRoomActivity currentActivity = handler.getActivity();
                currentActivity.loadingList = false;
                currentActivity.loadingResources = true;
                currentActivity.fetchActivityDetails(currentActivity.activities.get(position));
            } else {
                AppUtils.showNoNetworkDialog(handler.getActivity());
            }
        } else {
            // Deselection starts no fetch, so the rows are rebound here to show the cleared flags.
            adapter.notifyDataSetChanged();
        }
    }

    public ItemToggleClickListener(EventListAdapter.EventViewHolder holder) {
        this.holder = holder;
    }
}
