/*
 * Calls navigateNext on the splash activity on each click, so the next-screen logic runs again for
 * every tap.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.SplashActivity;

/** Calls {@link SplashActivity#navigateNext()} when clicked. */
public final class SplashRetryListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.navigateNext();
    }
}
