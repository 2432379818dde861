/*
 * Starts TalroVanActivity from the main activity on a click when the network is available, and
 * shows the no-network dialog otherwise. The flag is set before the activity starts, an offline
 * click leaves it untouched, and this listener never clears it.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

/**
 * Opens the knowledge booster screen while the activity's talroVanOpened flag is false.
 */
public final class TalroVanClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public TalroVanClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        if (AppUtils.isNetworkAvailable(activity)) {
            // guard against opening the screen twice
            if (!activity.talroVanOpened) {
                activity.talroVanOpened = true;
                ViewUtils.startActivity(activity, TalroVanActivity.class);
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
