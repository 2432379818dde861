/*
 * Dismisses the dialog given to its constructor on every tap. Only the dialog is stored.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    
    public DialogDismissClickListener(DashboardFragment dashboardFragment,
                                      Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
