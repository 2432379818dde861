package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;

import app.common.util.AppUtils;
import app.properties.AppPropertiesStore;

/**
 * Ensures network availability and debounces clicks (1 sec cooldown).
 * <p>
 * Launches the TalroVan Web View page with the configured knowledge booster URL.
 */
public final class MainActivityTalroVanClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityTalroVanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {     // Event handler started on click of the TalroVan Button of MainActivity

        // The network check comes first, so an offline tap shows the dialog and never restarts the
        // cooldown.
        if (!AppUtils.isNetworkConnected(activity)) {   // Check if the network is not connected and show an appropriate dialog or notification
            AppUtils.showNoNetworkDialog(activity);
            return;
        }

        // activity.lastClickTime holds the elapsed-realtime stamp of the last accepted click. If the
        // last click was at 5000 ms, a tap at 5600 ms returns here and a tap at 6000 ms goes
        // through.
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000L) return;   // Prevent rapid successive clicks within a minimum 1-second interval

        activity.lastClickTime = (int) SystemClock.elapsedRealtime();    // Record the current timestamp of this click for debounce tracking

        Intent intent = new Intent(activity, TalroVanWebViewActivity.class);

        // String extra named "assetUrl" holds the knowledge booster URL from the app properties
        intent.putExtra("assetUrl", AppPropertiesStore.instance.properties.talroVanUrl);

        intent.putExtra("fromKRPage", "MainActivity");      // Tells the target page which screen opened it

        activity.startActivity(intent);
    }
}
