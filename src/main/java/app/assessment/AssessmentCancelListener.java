package app.assessment;

import android.view.View;

import b.b.a.i_2;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

/*Responsible for cancelation of dialog open  -- management class */
public class AssessmentCancelListener implements View.OnClickListener {

    public final i_2 dialog;

    /**
     * Only the dialog is stored; the activity argument is not kept. A click cancels that dialog.
     */
    public AssessmentCancelListener(AssessmentActivity assessmentActivity, i_2 activityFailureAlert) {
        dialog = activityFailureAlert;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
