/*
 * Opens the supplementary resources screen for the selected activity when its button is tapped. A
 * two-second guard on the shared AppUtils.lastClickTime drops rapid repeat taps, an offline device
 * gets the no-network dialog, and otherwise the activity's activityDetails list is put in a bundle
 * and SupplementaryResourcesActivity is started.
 */
package app.trainers;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.suplementary_resource.SupplementaryResourcesActivity;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.AppUtils;
import app.features.UserSessionManager;

public final class SupplementaryClickListener implements View.OnClickListener {
    public final EventListAdapter.EventViewHolder holder;

    @Override public final void onClick(View view) {
        EventListAdapter.EventViewHolder holder = this.holder;
        // Ignore repeated taps within two seconds
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 2000L) {
            // Stamped before the network check, so a tap that only shows the no-network dialog
            // still blocks taps for the next two seconds.
            AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();
            EventListAdapter adapter = holder.getOuterAdapter();
            if (!AppUtils.isNetworkConnected(adapter.context)) {
                AppUtils.showNoNetworkDialog(adapter.context);
            } else {
                EventListAdapter.EventActionListener listener = adapter.listener;
                holder.getAdapterPosition();
                VirtualClassRoomActivity.EventActionHandler handler = (VirtualClassRoomActivity.EventActionHandler) listener;
                try {
                    // Any put that throws JSONException skips startActivity, so the screen opens
                    // only when every field is written.
                    JSONObject object = new JSONObject();
                    object.put("TrainingProgramid", "" + handler.getActivity().trainingProgramId);
                    VirtualClassRoomActivity activity = handler.getActivity();
                    // selectedIndex must be a valid index into activities, as set by
                    // ItemToggleClickListener when a row is selected.
                    object.put("TrainingProgramActivityid", activity.activities.get(activity.selectedIndex).programActivityId);
                    object.put("TrainingEventID", handler.getActivity().eventDetail.trainingEventId);
                    object.put("ProductID", handler.getActivity().productId);
                    object.put("EntityType", "1");
                    object.put("UserID", UserSessionManager.getInstance(handler.getActivity()).getUserId());
                    Intent intent = new Intent(handler.getActivity(), SupplementaryResourcesActivity.class);
                    Bundle bundle = new Bundle();
                    // The details list travels as a parcelable list under the CLTActivitiesList
                    // key.
                    bundle.putParcelableArrayList("CLTActivitiesList", handler.getActivity().activityDetails);
                    intent.putExtras(bundle);
                    handler.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SupplementaryClickListener(EventListAdapter.EventViewHolder holder) {
        this.holder = holder;
    }
}
