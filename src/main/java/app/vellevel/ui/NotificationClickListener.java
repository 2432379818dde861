/*
 * Opens NotificationActivity from the peer detail screen when a network connection is available.
 * The intent carries no extras. Offline, it shows the standard no-network dialog and stays on the
 * current screen.
 */
package app.vellevel.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;
import com.excel.mlearn.excelearn.notification.NotificationActivity;

import app.common.util.AppUtils;

public class NotificationClickListener implements View.OnClickListener {


    public final MyPeerDetailActivity activity;

    public NotificationClickListener(MyPeerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(activity.context)) {
            Intent intent = new Intent(activity.context,
                    NotificationActivity.class);

            activity.startActivity(intent);
        }
        else {
            AppUtils.showNoNetworkDialog(activity.context);
        }

    }
}
