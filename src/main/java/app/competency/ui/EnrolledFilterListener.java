/*
 * Handles a tap on the enrolled-programs filter. When online, it shows the loading dialog, sets
 * the dialog title and asks the fragment for program names with status "0". When offline, it shows
 * the no-network dialog instead.
 */
package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

public class EnrolledFilterListener implements View.OnClickListener {
    public final MyJourneyFragment fragment;

    public EnrolledFilterListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(fragment.context)) {
            // ignore clicks within one second of the previous one
            final int sinceLastClick = (int) SystemClock.elapsedRealtime() - this.fragment.lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                return;
            }
            // lastClickTime lives on the fragment and every filter listener writes it, so a tap on
            // any filter blocks all filters for one second; a negative gap does not block.
            this.fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            LoadingDialogManager.showOrRestartDialog(this.fragment.context);
            this.fragment.dialogTitle = this.fragment.getContext().getString(R.string.enrolled_programs_text);
            MyJourneyFragment.requestProgramNames(this.fragment, "0");
        } else {
            AppUtils.showNoNetworkDialog(this.fragment.context);
        }
    }
}
