package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.ChangePasswordActivity;

/**
 * Opens Change Password once. changePasswordOpened is set before launching and nothing here clears it, so
 * later clicks do nothing until something resets it.
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public ChangePasswordClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(mainActivity)) {
            if (!mainActivity.changePasswordOpened) {
                mainActivity.changePasswordOpened = true;
                app.common.view.ViewUtils.openActivity(mainActivity, ChangePasswordActivity.class);
            }
        } else {
            AppUtils.showNoNetworkDialog(mainActivity);
        }
    }
}
