/*
 * Handles a tap on the dashboard search control. It starts the advanced search screen, then logs a
 * "dashboard_search" analytics event that carries the session's user name and the current date.
 */
package app.dashboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.common.util.AppUtils;
import app.features.UserSessionManager;
import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

public class AdvanceSearchClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public AdvanceSearchClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent advanceSearchIntent = new Intent(mainActivity, AdvanceSearchActivity.class);
        mainActivity.startActivity(advanceSearchIntent);
        ImageView imageView = MainActivity.liveMeetingFilterImage;

        UserSessionManager userSession = UserSessionManager.getInstance(mainActivity);

        Bundle params = new Bundle();
        params.putString("user_name", userSession.getUserName());
        params.putString("date", AppUtils.getCurrentDate());
        // Logging comes after the launch request. An exception from the session lookup or the
        // analytics call would therefore surface only after the search screen was already
        // requested.
        mainActivity.firebaseAnalytics.logEvent("dashboard_search", params);
    }
}
