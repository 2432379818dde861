package app.onboarding.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.excel.mlearn.excelearn.profile.SplashActivity;

/** The "update now" button of the splash update dialog: opens this app's store page and closes the splash. */
public final class SplashUpdateListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: open the store page in the browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.finish();
    }
}
