/*
 * When a network connection exists, opens CustomContentCreateActivity from the given
 * TalroVanActivity; otherwise it shows the no-network dialog. The time of each accepted tap is
 * stored in the activity's lastClickTime to filter rapid repeats.
 */
package app.talrovan;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

public class TalroVanCreateListener implements View.OnClickListener {
    public final TalroVanActivity activity;

    public TalroVanCreateListener(TalroVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkConnected(activity)) {
            // Ignore repeated taps within one second.
            int sinceOpened = (int) SystemClock.elapsedRealtime() - activity.lastClickTime;
            if (sinceOpened >= 0 && sinceOpened < 1000) {
                return;
            }
            activity.lastClickTime = (int) SystemClock.elapsedRealtime();
            Intent intent = new Intent(activity, CustomContentCreateActivity.class);
            activity.startActivity(intent);
            return;
        }
        AppUtils.showNoNetworkDialog(activity);
    }
}
