/*
 * Runnable that leaves the splash screen. It first removes the activity's pending splashRunnable
 * from delayHandler so that callback cannot fire afterwards. It then starts the given intent and
 * finishes the splash.
 */
package app.onboarding.ui;

import android.content.Intent;

import com.excel.mlearn.excelearn.profile.SplashActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity activity;
    public final Intent intent;

    public SplashNavigator(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.delayHandler.removeCallbacks(activity.splashRunnable);
        activity.startActivity(intent);
        activity.finish();
    }
}
