/*
 * Toggles the main activity's navigation drawer on each click, deciding by whether the drawer
 * holding activity.navigationView is currently open.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;

public final class ToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Close the drawer when open, open it otherwise
        if (activity.drawerLayout.isDrawerOpen(activity.navigationView)) {
            // The true argument animates the slide, as it also does when opening below.
            activity.drawerLayout.closeDrawer(activity.navigationView, true);
        } else {
            activity.drawerLayout.openDrawer(activity.navigationView, true);
        }
    }
}
