/*
 * Click handler that dismisses the Dialog given at construction, so the view it is attached to
 * closes that dialog.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(AdvanceSearchActivity advanceSearchActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
