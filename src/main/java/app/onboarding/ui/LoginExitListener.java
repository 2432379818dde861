/*
 * On click, finishes the login activity and every activity below it in the same task that shares
 * its affinity, which closes that part of the app.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.LoginActivity;

/** Exits the application task via {@link LoginActivity#finishAffinity()}. */
public final class LoginExitListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginExitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishAffinity();
    }
}
