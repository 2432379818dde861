/*
 * Opens the notification screen when the network is up and otherwise shows the no-network dialog.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.notification.NotificationActivity;

public class NotificationClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public NotificationClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(mainActivity)) {
            // A click within 1000 ms of the time stored in lastClickTime is dropped, so rapid repeated
            // taps start only one screen.
            if (SystemClock.elapsedRealtime() - mainActivity.lastClickTime < 1000) {
                return;
            } else {
                // The timestamp is stored before the activity starts, so a second tap during the
                // launch falls inside the window. For example, a tap at 5000 ms stores 5000, and a
                // tap at 5600 returns early.
                mainActivity.lastClickTime = (int) SystemClock.elapsedRealtime();
            }

            Intent notificationIntent = new Intent(mainActivity, NotificationActivity.class);
            mainActivity.startActivity(notificationIntent);
        } else {
            AppUtils.showNoNetworkDialog(mainActivity);
        }
    }
}
