/*
 * Opens the journey screen only while the activity's profileLoaded flag is false. Without a
 * network, it shows the no-network dialog instead.
 */
package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public final class MyJourneyClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public MyJourneyClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(mainActivity)) {
            // The flag is set before launching, and nothing here clears it. Later taps do nothing
            // until other code resets it.
            if (!mainActivity.profileLoaded) {
                mainActivity.profileLoaded = true;
                app.common.view.ViewUtils.openActivity(mainActivity, MyJourneyActivity.class);
            }
        } else {
            AppUtils.showNoNetworkDialog(mainActivity);
        }
    }
}
