/*
 * Click handler that cancels the alert dialog held by the given MainActivity, so that activity's
 * alertDialog field must be set before any click arrives.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;

public class CancelDialogListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public CancelDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.alertDialog.cancel();
    }
}
