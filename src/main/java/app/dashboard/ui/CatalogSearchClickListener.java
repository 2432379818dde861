package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogSearchActivity;

import app.common.util.AppUtils;

/**
 * Debounces clicks (1 sec cooldown) and checks network availability.
 * <p>
 * Launches the Catalog Search Page when the Catalog button with Search icon is clicked
 */
public final class CatalogSearchClickListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public CatalogSearchClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {     // Event handler started when the Catalog Search icon is clicked

        // Here the cooldown runs before the network check, so an offline tap still restarts the
        // 1-second window. fragment.lastClickTime is also the stamp used by FriendsAdapter peer
        // taps, so either tap can block the other within 1 second.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000) return;   // Prevent rapid successive clicks within a minimum 1-second interval

        fragment.lastClickTime = (int) SystemClock.elapsedRealtime();     // Record the current timestamp of this click for debounce tracking

        if (!AppUtils.isNetworkConnected(fragment.getActivity())) {    // Check if the network is not connected and show an appropriate dialog
            AppUtils.showNoNetworkDialog(fragment.getActivity());
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), CatalogSearchActivity.class);
        fragment.startActivity(intent);
    }
}
