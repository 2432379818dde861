/*
 * Shows a logout confirmation alert using the logout heading and message strings. The button
 * labelled yes gets a new LogoutClickListener for this activity. The button labelled no gets the
 * shared NoOpClickListener2 instance.
 */
package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

public final class LogoutDialogClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public LogoutDialogClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(View v) {
        AppUtils.showAlertDialog(
                mainActivity,
                mainActivity.getResources().getString(R.string.logout_heading),
                mainActivity.getResources().getString(R.string.logout_msg),
                mainActivity.getResources().getString(R.string.yes), new LogoutClickListener(
                        mainActivity
                ),
                mainActivity.getResources().getString(R.string.no),
                NoOpClickListener2.INSTANCE);
    }
}
