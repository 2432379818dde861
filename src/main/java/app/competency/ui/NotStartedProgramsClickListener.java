/*
 * On click with a network connection, requests the not-started program names: it shows the loading
 * dialog, stores the not-started title on the activity and calls fetchProgramNames with status
 * "3". Without a connection it shows the no-network dialog.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class NotStartedProgramsClickListener implements View.OnClickListener {
    public final MyJourneyActivity activity;

    public NotStartedProgramsClickListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(activity.context)) {
            // Ignore clicks that come too quickly
            int elapsed = (int) SystemClock.elapsedRealtime() - activity.lastActionTime;
            // Shares the activity's lastActionTime with the other program listeners, so any
            // accepted click among them blocks this one for 1000 ms. Negative differences are not
            // blocked.
            if (elapsed >= 0 && elapsed < 1000) {
                return;
            }
            // Updated only on accepted clicks, so ignored taps do not lengthen the wait.
            activity.lastActionTime = (int) SystemClock.elapsedRealtime();
            LoadingDialogManager.showOrRestartDialog(activity.context);
            activity.dialogTitle = activity.getResources().getString(R.string.not_started_programs);
            MyJourneyActivity.fetchProgramNames(activity, "3");
        } else {
            AppUtils.showNoNetworkDialog(activity.context);
        }

    }
}
