/*
 * Handles a tap on a program row. It applies the activity's 1000 ms click guard, records the row
 * index as the activity's selectedPosition, and posts a GET_SERVER_TIME request under the
 * activity's action name. Nothing happens unless the adapter's listener is set, and the listener
 * must be a ProgramListActivity.ProgramCallback.
 */
package program.list.view;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;

import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

import org.json.JSONObject;

public final class ServerTimeClickListener implements View.OnClickListener {
    public final ProgramListAdapter.ProgramRowHolder rowHolder;

    public ServerTimeClickListener(ProgramListAdapter.ProgramRowHolder rowHolder) {
        this.rowHolder = rowHolder;
    }

    @Override
    public final void onClick(View v) {
        // The position is read when the tap happens, before any request is sent.
        int pos = rowHolder.getAdapterPosition();


        if ((rowHolder.adapter.listener != null)) {
            ProgramListActivity.ProgramCallback listener = (ProgramListActivity.ProgramCallback) this.rowHolder.adapter.listener;
            // The elapsed time is computed with int arithmetic. A negative value lets the tap
            // through.
            int elapsed = (int) SystemClock.elapsedRealtime() - listener.activity.lastClickTime;
            if (elapsed >= 0 && elapsed < 1000)
                return;

            listener.activity.lastClickTime = (int) SystemClock.elapsedRealtime();
            // With an empty program list, the tap is only logged.
            if (listener.activity.programs.size() != 0) {

                // Stored before the request is sent, so it is already set when the response
                // arrives.
                listener.activity.selectedPosition = pos;
                if (AppUtils.isNetworkConnected(listener.activity.context)) {
                    ProgramListActivity activity = listener.activity;
                    if (AppUtils.isNetworkConnected(activity)) {
                        LoadingDialogManager.showOrRestartDialog(activity);

                        JSONObject requestObject = new JSONObject();

                        SessionAwareRequest request = new SessionAwareRequest(activity, activity.actionName, "GET_SERVER_TIME", new JSONObject());
                        request.send(RequestType.JSON_OBJECT, 0, AppConstants.serverTimeUrl, requestObject);

                    } else {
                        AppUtils.showNoNetworkDialog(activity);
                    }

                } else {
                    AppUtils.showNoNetworkDialog(listener.activity.context);
                }
            } else
                Log.e(listener.activity.actionName, "failed to load elementList data");
        }
    }
}
