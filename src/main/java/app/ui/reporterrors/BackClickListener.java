/*
 * Click listener that forwards a view tap to the report-errors activity's onBackPressed, giving
 * that view the same effect as the system back action.
 */
package app.ui.reporterrors;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;

public class BackClickListener implements View.OnClickListener {
    public final ActivityReportErrors activity;

    public BackClickListener(final ActivityReportErrors activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
