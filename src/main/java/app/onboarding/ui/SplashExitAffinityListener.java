/*
 * From the splash screen, clears AppUtils.pendingFlag and then finishes the activity together with
 * the activities below it that share its affinity.
 */
package app.onboarding.ui;

import android.app.Activity;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.profile.SplashActivity;

import java.util.Objects;

/** Exits the application task via {@link Activity#finishAffinity()}. */
public final class SplashExitAffinityListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashExitAffinityListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity self = activity;
        Objects.requireNonNull(self);
        // The flag is reset before finishAffinity, so it is already false while the activities
        // close.
        AppUtils.pendingFlag = false;
        self.finishAffinity();
    }
}
