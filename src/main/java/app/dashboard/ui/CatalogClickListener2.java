/*
 * Opens the catalog screen from the dashboard on a click, but only when at least one second has
 * passed since the fragment's lastClickTime, which it then updates. When the activity reports no
 * connection, it shows the no-network dialog instead of opening the screen.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

import app.common.util.AppUtils;

public final class CatalogClickListener2
implements View.OnClickListener {
    public final DashboardFragment fragment;

    public CatalogClickListener2(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            // The timestamp is stored before the network check, so an offline click still starts a
            // new one-second window.
            fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.startActivity(new Intent(fragment.getActivity(), CatalogActivity.class));
            } else {
                AppUtils.showNoNetworkDialog(fragment.getActivity());
            }
        }
    }
}
