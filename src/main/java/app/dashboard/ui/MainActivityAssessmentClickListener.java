package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

/**
 * Ensures network availability before opening the Assessment page.
 * Prevents double clicks and launches AssessmentActivity only if not already loaded.
 */
public final class MainActivityAssessmentClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityAssessmentClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {     // Event handler started on click of the My Assessment Button of MainActivity

        if (!AppUtils.isNetworkConnected(activity)) {   // Check if the network is not connected and show an appropriate dialog or notification
            AppUtils.showNoNetworkDialog(activity);
            return;
        }

        // assessmentOpened is set only after the network check passes, and this listener never
        // clears it. Once set, later taps return here.
        if (activity.assessmentOpened) return;   // Prevents opening another instance of AssessmentActivity

        activity.assessmentOpened = true;    // Marks Assessment Page opened

        ViewUtils.openActivity(activity, AssessmentActivity.class);
    }
}
