package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.notification.NotificationActivity;

/**
 * Opens the notification screen once. notificationOpened is set before launching and nothing here
 * clears it, so later clicks do nothing until something resets it.
 */
public final class NotificationOnceClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public NotificationOnceClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(mainActivity)) {
            if (!mainActivity.notificationOpened) {
                mainActivity.notificationOpened = true;
                app.common.view.ViewUtils.openActivity(mainActivity, NotificationActivity.class);
            }
        } else {
            AppUtils.showNoNetworkDialog(mainActivity);
        }
    }
}
