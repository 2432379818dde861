/*
 * Opens MyBadgeActivity from the journey fragment when a tap arrives and the network is connected.
 * Otherwise it shows the no-network dialog and stays on the current screen, using the fragment's
 * context field for both cases.
 */
package app.competency.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.my_badges.MyBadgeActivity;

import app.common.util.AppUtils;

public final class BadgesClickListener implements View.OnClickListener {
    public final MyJourneyFragment fragment;

    public BadgesClickListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(this.fragment.context))
            this.fragment.startActivity(new Intent(this.fragment.context, MyBadgeActivity.class));
        else AppUtils.showNoNetworkDialog(this.fragment.context);
    }
}
