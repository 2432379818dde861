/*
 * Click listener that finishes the given AssessmentActivity, closing that screen when the view it
 * is attached to is tapped.
 */
package app.assessment;

import android.view.View;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

public final class AssessmentFinishListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public AssessmentFinishListener(AssessmentActivity activity) {
        super();
        this.activity = activity;
    }
}
