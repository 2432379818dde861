/*
 * Closes the dialog it is attached to on any button press; the activity passed to the constructor
 * is neither stored nor used.
 */
package app.ui.reporterrors;

import android.content.DialogInterface;

import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ActivityReportErrors activity) { }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
