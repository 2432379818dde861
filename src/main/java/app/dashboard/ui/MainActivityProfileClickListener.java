package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.ProfileActivity;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

/**
 * Ensures network availability before opening the Profile page.
 * Prevents double clicks and launches ProfileActivity only if not already loaded.
 */
public final class MainActivityProfileClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {     // Event handler started on click of the Profile Button of MainActivity

        if (!AppUtils.isNetworkConnected(activity)) {   // Check if the network is not connected and show an appropriate dialog or notification
            AppUtils.showNoNetworkDialog(activity);
            return;
        }

        // This listener never clears profileOpened. After the first launch, every tap returns here
        // unless the flag is reset elsewhere.
        if (activity.profileOpened) return;   // Prevents opening another instance of ProfileActivity

        // The flag is set only after the network check passes, so an offline tap does not block
        // later ones.
        activity.profileOpened = true;    // Marks Profile Page opened

        ViewUtils.openActivity(activity, ProfileActivity.class);
    }

}
