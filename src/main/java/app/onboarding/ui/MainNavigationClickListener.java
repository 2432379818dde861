/*
 * Click handler that opens MainActivity from the splash screen. The splash activity is not
 * finished here, so it stays below MainActivity in the back stack.
 */
package app.onboarding.ui;

import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;

public class MainNavigationClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public MainNavigationClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
