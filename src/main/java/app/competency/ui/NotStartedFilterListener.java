/*
 * Handles a tap on the not-started filter. When online, it shows the loading dialog, sets the
 * dialog title and asks the fragment for program names with status "3". When offline, it shows the
 * no-network dialog.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class NotStartedFilterListener implements View.OnClickListener {
    public final MyJourneyFragment fragment;

    public NotStartedFilterListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(fragment.context)) {
            // ignore clicks within one second of the previous one
            if ((((int) SystemClock.elapsedRealtime() - this.fragment.lastClickTime) & 0xFFFFFFFFL) < 1000) {
                return;
            }
            this.fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            LoadingDialogManager.showOrRestartDialog(this.fragment.context);
            this.fragment.dialogTitle = this.fragment.getContext().getString(R.string.not_started_programs);
            MyJourneyFragment.requestProgramNames(this.fragment, "3");
        } else {
            AppUtils.showNoNetworkDialog(this.fragment.context);
        }
    }
}
