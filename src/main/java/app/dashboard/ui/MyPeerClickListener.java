package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;

import app.common.util.AppUtils;

/**
 * Checks network availability and launches the My Peers Page when the MyPeer icon button is clicked
 */
public final class MyPeerClickListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public MyPeerClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {     // Event handler started when the MyPeer icon button is clicked

        // No cooldown or loaded flag guards this launch, so every tap while connected starts
        // MyPeerActivity.
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {    // Check the network and launch the My Peers Activity page
            Intent intent = new Intent(fragment.getActivity(), MyPeerActivity.class);
            fragment.startActivity(intent);
        } else {        // If no network, show an appropriate dialog to inform/alert the user
            AppUtils.showNoNetworkDialog(fragment.getActivity());
        }

    }
}
