/*
 * On click with a network connection, requests the completed program names: it shows the loading
 * dialog, stores the completed-programs title on the activity and calls fetchProgramNames with
 * status "2". Without a connection it shows the no-network dialog instead.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class CompletedProgramsClickListener implements View.OnClickListener {
        public final MyJourneyActivity activity;

        public CompletedProgramsClickListener(MyJourneyActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkConnected(activity.context)) {
                // Ignore clicks that come too quickly
                int sinceLastAction = (int) SystemClock.elapsedRealtime() - activity.lastActionTime;
                // lastActionTime lives on the activity and is shared with the enrolled,
                // in-progress and not-started listeners, so one accepted click blocks all four for
                // a second. With the last action at 5000 ms, a click at 5600 gives 600 and is
                // ignored, while one at 6200 passes. A negative difference is not treated as too
                // soon.
                if (sinceLastAction >= 0 && sinceLastAction < 1000) {
                    return;
                }
                // Stamped only when a click goes through, so ignored clicks do not extend the
                // one-second window.
                activity.lastActionTime = (int) SystemClock.elapsedRealtime();
                LoadingDialogManager.showOrRestartDialog(activity.context);
                activity.dialogTitle = activity.getResources().getString(R.string.completed_programs_text);
                MyJourneyActivity.fetchProgramNames(activity, "2");
            } else {
                AppUtils.showNoNetworkDialog(activity.context);
            }
        }
    }
