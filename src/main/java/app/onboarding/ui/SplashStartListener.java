package app.onboarding.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;

import java.util.Objects;

/**
 * On click, if the network is available, posts a delayed hand-off to {@link MainActivity} on
 * {@link SplashActivity#splashRunnable}; otherwise shows a no-network dialog whose button closes
 * the app.
 */
public class SplashStartListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashStartListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkConnected(activity)) {
            Intent mainIntent = new Intent(activity, MainActivity.class);
            Objects.requireNonNull(activity);
            // The handler and runnable are kept on the activity so the pending hand-off stays
            // reachable there.
            activity.delayHandler = new Handler();
            activity.splashRunnable = new SplashNavigator(activity, mainIntent);
            // The hand-off runs after 2000 ms. Each click posts another runnable and overwrites
            // the stored references.
            activity.delayHandler.postDelayed(activity.splashRunnable, 2000L);
        } else {
            AppUtils.showNoNetworkDialogWithListener(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the shared flag before exiting, as the exit listeners do.
                    AppUtils.pendingFlag = false;
                    activity.finishAffinity();
                }
            });
        }
    }
}
