/*
 * Network-gated launch of MyBadgeActivity from MyJourneyActivity. When connected, a tap starts the
 * badges screen using the activity's context field. When offline, it shows the no-network dialog
 * and the current screen stays.
 */
package app.competency.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.my_badges.MyBadgeActivity;
import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

import app.common.util.AppUtils;

public final class OpenBadgesListener implements View.OnClickListener {
    public final MyJourneyActivity activity;

    public OpenBadgesListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(this.activity.context))
            this.activity.startActivity(new Intent(this.activity.context, MyBadgeActivity.class));
        else AppUtils.showNoNetworkDialog(this.activity.context);
    }
}
