package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

/**
 * Ensures network availability before opening the LeaderBoard.
 * Prevents double clicks and launches LeaderBoardActivity only if not already loaded.
 */
public final class MainActivityLeaderBoardClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityLeaderBoardClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {     // Event handler started on click of the LeaderBoard Button of MainActivity

        if (!AppUtils.isNetworkConnected(activity)) {   // Check if the network is not connected and show an appropriate dialog or notification
            AppUtils.showNoNetworkDialog(activity);
            return;
        }

        // The LeaderBoard launch is guarded by leaderBoardOpened. The flag is set only after the
        // network check passes and is never cleared here, so once set, later taps return here.
        if (activity.leaderBoardOpened) return;   // Prevents opening another instance of LeaderBoardActivity

        activity.leaderBoardOpened = true;     // Marks LeaderBoard Page opened

        ViewUtils.openActivity(activity, LeaderBoardActivity.class);
    }
}
