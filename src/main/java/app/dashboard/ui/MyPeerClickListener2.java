/*
 * Opens the peers screen from the dashboard on a click when the network is available, and shows
 * the no-network dialog otherwise. It has no one-second click check like the catalog listener, so
 * fast repeated taps can each start the activity.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;

import app.common.util.AppUtils;

public final class MyPeerClickListener2
implements View.OnClickListener {
    public final DashboardFragment fragment;

    public MyPeerClickListener2(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.startActivity(new Intent(fragment.getActivity(), MyPeerActivity.class));
        } else {
            AppUtils.showNoNetworkDialog(fragment.getActivity());
        }
    }
}
