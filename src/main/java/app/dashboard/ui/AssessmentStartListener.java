package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;
import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

/**
 * Opens the assessments screen, with debouncing inherited from DebouncedClickListener. Offline,
 * the no-network dialog shows and nothing opens.
 */
public class AssessmentStartListener extends DebouncedClickListener {
    public final DashboardFragment host;

    public AssessmentStartListener(DashboardFragment host) {
        this.host = host;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (AppUtils.isNetworkConnected(host.d())) {
            Intent assessmentIntent = new Intent(host.d(), AssessmentActivity.class);
            host.C0(assessmentIntent);
        } else {
            AppUtils.showNoNetworkDialog(host.d());
        }
    }
}
