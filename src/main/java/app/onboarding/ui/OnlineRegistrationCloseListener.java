/*
 * Finishes the OnlineRegistrationActivity given at construction on every click; the class is not
 * final, so subclasses may change onClick.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.OnlineRegistrationActivity;

/** Finishes {@link OnlineRegistrationActivity}. */
public class OnlineRegistrationCloseListener implements View.OnClickListener {

    public final OnlineRegistrationActivity activity;

    public OnlineRegistrationCloseListener(OnlineRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
