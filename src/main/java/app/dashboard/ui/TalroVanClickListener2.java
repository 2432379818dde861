/*
 * The network check comes before the click window, so an offline tap shows the dialog without
 * updating lastClickTime. This is the reverse of the order in the pager and program-list
 * listeners.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

/**
 * Opens TalroVanActivity from the dashboard, with connectivity checked before the
 * one-second click window.
 */
public final class TalroVanClickListener2 implements View.OnClickListener {
    public final DashboardFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {
            // The difference is masked to its low 32 bits. For example, 500 stays 500 and the
            // launch is skipped, but a negative difference such as -1 becomes 4294967295 and
            // passes the check.
            if (((SystemClock.elapsedRealtime() - fragment.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
                Intent intent = new Intent(fragment.getActivity(), TalroVanActivity.class);
                // The activity is started through the fragment, so the fragment must still be
                // attached to its activity.
                fragment.startActivity(intent);
            }
        } else {
            AppUtils.showNoNetworkDialog(fragment.getActivity());
        }

    }

    public TalroVanClickListener2(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
