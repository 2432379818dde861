/*
 * Click listener that cancels the alert dialog it was given at construction, so that tapping the
 * view it is attached to closes that dialog through the dialog's cancel path.
 */
package app.assessment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

/*Responsible for cancelation of dialog open  -- management class */
public class AssessmentCancelListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AssessmentCancelListener(AssessmentActivity assessmentActivity, AlertDialog activityFailureAlert) {
        dialog = activityFailureAlert;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
