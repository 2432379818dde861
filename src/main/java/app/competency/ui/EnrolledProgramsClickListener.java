/*
 * On click with a network connection, requests the enrolled program names: it shows the loading
 * dialog, stores the enrolled-programs title on the activity and calls fetchProgramNames with
 * status "0". Without a connection it shows the no-network dialog.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class EnrolledProgramsClickListener implements View.OnClickListener {
    public final MyJourneyActivity activity;

    public EnrolledProgramsClickListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (AppUtils.isNetworkConnected(activity.context)) {
            // Ignore clicks that come too quickly
            int sinceLastAction = (int) SystemClock.elapsedRealtime() - activity.lastActionTime;
            // Uses the activity's shared lastActionTime, so a click on any of the four program
            // listeners suppresses this one for 1000 ms. Negative differences are let through.
            if (sinceLastAction >= 0 && sinceLastAction < 1000) {
                return;
            }
            // Updated only after the check passes, so repeated ignored taps do not keep pushing
            // the window forward.
            activity.lastActionTime = (int) SystemClock.elapsedRealtime();
            LoadingDialogManager.showOrRestartDialog(activity.context);
            activity.dialogTitle = activity.getResources().getString(R.string.enrolled_programs_text);
            MyJourneyActivity.fetchProgramNames(activity, "0");
        } else {
            AppUtils.showNoNetworkDialog(activity.context);
        }

    }
    }
