/*
 * Throttles taps on a FriendsAdapter footer row. With a network, a tap at least 1000 ms after the
 * adapter's lastClickTime stores the new time. Offline, it shows the no-network dialog.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;

public final class ThrottledClickListener implements View.OnClickListener {
    public final FriendsAdapter.FooterViewHolder owner;

    public ThrottledClickListener(FriendsAdapter.FooterViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(owner.adapter.context)) {
            if (SystemClock.elapsedRealtime() - owner.adapter.lastClickTime < 1000) {
                return;
            } else {
                owner.adapter.lastClickTime = (int) SystemClock.elapsedRealtime();
            }
        } else {
            AppUtils.showNoNetworkDialog(owner.adapter.context);
        }
    }
}
