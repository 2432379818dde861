/*
 * Opens the assessment screen from a footer row of AssessmentAdapter, but only when the network is
 * up and the tap is not too close to the previous one. When offline, it shows the no-network
 * dialog instead.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

public final class AssessmentClickListener implements View.OnClickListener {
    public final AssessmentAdapter.FooterViewHolder owner;

    public AssessmentClickListener(AssessmentAdapter.FooterViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(owner.adapter.context)) {
            // Both clock values are cut to int before subtracting. A negative gap counts as
            // outside the window and lets the tap through. For example, 5200 - 4500 = 700 ms, so
            // that tap is dropped.
            int sinceLastClick = (int) SystemClock.elapsedRealtime() - owner.adapter.lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                return;
            } else {
                owner.adapter.lastClickTime = (int) SystemClock.elapsedRealtime();
            }

            Intent assessmentIntent = new Intent(owner.adapter.context, AssessmentActivity.class);
            owner.adapter.context.startActivity(assessmentIntent);
        } else {
            AppUtils.showNoNetworkDialog(owner.adapter.context);
        }
    }
}
