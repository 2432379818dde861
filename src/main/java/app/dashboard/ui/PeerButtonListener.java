/*
 * Opens the peers screen from the main activity when online. It first shows the loading dialog. If
 * at least one second has passed since activity.lastClickTime, it launches MyPeerActivity and
 * closes the drawers. Offline, it shows the no-network dialog.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.view.ViewUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;

public final class PeerButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public PeerButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (AppUtils.isNetworkConnected(activity)) {
            LoadingDialogManager.showOrRestartDialog(activity);
            // Ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 1000L) {
                // For example, with 5000 ms stored, a click at 5600 ms gives 600, which is under
                // 1000, and is ignored. A click at 6000 ms passes and stores 6000.
                activity.lastClickTime = (int) SystemClock.elapsedRealtime();
                ViewUtils.openActivity(activity, MyPeerActivity.class);
                activity.drawerLayout.closeDrawers();
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
