/*
 * Opens the tagged-certificate list on a debounced click and hands it the fragment's certificates.
 * Offline, the no-network dialog appears instead.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;
import com.excel.mlearn.excelearn.dashboard.CertificatesTagged.TaggedCertificateListActivity;

public class TaggedCertificatesLaunchListener extends DebouncedClickListener {
    public final DashboardFragment host;

    public TaggedCertificatesLaunchListener(DashboardFragment host) {
        this.host = host;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (AppUtils.isNetworkConnected(host.getActivity())) {
            Intent certificateIntent = new Intent(host.getActivity(), TaggedCertificateListActivity.class);
            // The list travels as a parcelable ArrayList under the key "certificateList", so the
            // receiving screen must read that key and host.certificates must hold Parcelable
            // items.
            certificateIntent.putParcelableArrayListExtra("certificateList", host.certificates);
            host.startActivity(certificateIntent);
        } else {
            AppUtils.showNoNetworkDialog(host.getActivity());
        }
    }
}
