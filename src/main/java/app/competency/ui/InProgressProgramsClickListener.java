/*
 * On click with a network connection, requests the in-progress program names: it shows the loading
 * dialog, stores the in-progress title on the activity and calls fetchProgramNames with status
 * "1". Without a connection it shows the no-network dialog.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class InProgressProgramsClickListener implements View.OnClickListener {
        public final MyJourneyActivity activity;

        public InProgressProgramsClickListener(MyJourneyActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkConnected(activity.context)) {
                // Ignore clicks that come too quickly
                int elapsed = (int) SystemClock.elapsedRealtime() - activity.lastActionTime;
                // Clicks within 1000 ms of the last accepted click on any of the four program
                // listeners are dropped, because they share the activity's lastActionTime. A
                // negative difference is allowed through.
                if (elapsed >= 0 && elapsed < 1000) {
                    return;
                }
                // Set only once a click is accepted, so dropped clicks leave the window where it
                // was.
                activity.lastActionTime = (int) SystemClock.elapsedRealtime();
                LoadingDialogManager.showOrRestartDialog(activity.context);
                activity.dialogTitle = activity.getResources().getString(R.string.Inprogress_programs_text);
                MyJourneyActivity.fetchProgramNames(activity, "1");
            } else {
                AppUtils.showNoNetworkDialog(activity.context);
            }
        }
    }
