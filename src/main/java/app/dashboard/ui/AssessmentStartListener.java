/*
 * Opens AssessmentActivity on a debounced click through the host fragment's startActivity, but
 * only while the device is online. Offline, the shared no-network dialog appears instead.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;
import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

public class AssessmentStartListener extends DebouncedClickListener {
    public final DashboardFragment host;

    public AssessmentStartListener(DashboardFragment host) {
        this.host = host;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The fragment's activity supplies every context used here, so a detached fragment cannot
        // run this path.
        if (AppUtils.isNetworkConnected(host.getActivity())) {
            Intent assessmentIntent = new Intent(host.getActivity(), AssessmentActivity.class);
            host.startActivity(assessmentIntent);
        } else {
            AppUtils.showNoNetworkDialog(host.getActivity());
        }
    }
}
