/*
 * Brings the main activity back to its home state on click when online. It re-shows the header
 * search and notification icons according to the enabled features, moves the pager to its first
 * page, selects home in the bottom navigation and closes all drawers. Offline, only the no-network
 * dialog appears.
 */
package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

public final class DashboardRefreshListener implements View.OnClickListener {
    public final MainActivity activity;

    public DashboardRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (AppUtils.isNetworkConnected(activity)) {
            // Search stays visible when either the knowledge repository or the catalog is enabled
            // and is hidden only when both are off.
            if (!activity.mainFeatures.isKnowledgeRepository() && !activity.mainFeatures.isCatalog()) {
                activity.searchImage.setVisibility(View.GONE);
            } else {
                activity.searchImage.setVisibility(View.VISIBLE);
            }
            if (activity.mainFeatures.isNotification()) {
                activity.notificationImage.setVisibility(View.VISIBLE);
            } else {
                activity.notificationImage.setVisibility(View.GONE);
            }
            activity.dashboardViewPager.setCurrentItem(0);
            activity.bottomNavigation.setSelectedItemId(R.id.home);
            activity.drawerLayout.closeDrawers();
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
