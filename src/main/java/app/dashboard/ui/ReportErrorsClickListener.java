/*
 * Opens ActivityReportErrors from MainActivity when the device is online and otherwise shows the
 * no-network dialog. Clicks arrive through onDebouncedClick, which DebouncedClickListener calls.
 */
package app.dashboard.ui;

import android.content.Intent;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;

public class ReportErrorsClickListener extends DebouncedClickListener {
    public final MainActivity mainActivity;

    public ReportErrorsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDebouncedClick(android.view.View v) {
        if(AppUtils.isNetworkConnected(mainActivity)){
            // The intent is started from mainActivity, so the report screen opens on top of it.
            Intent reportIntent = new Intent(mainActivity, ActivityReportErrors.class);
            mainActivity.startActivity(reportIntent);
        }
        else{
            AppUtils.showNoNetworkDialog(mainActivity);
        }
    }
}
