/*
 * Finishes the SplashActivity given at construction on each click; a null activity would throw
 * when clicked.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.SplashActivity;

/** Finishes {@link SplashActivity}. */
public final class SplashCloseListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
