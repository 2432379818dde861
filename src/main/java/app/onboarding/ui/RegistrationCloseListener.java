/*
 * Finishes the RegistrationActivity given at construction when clicked; the class is not final, so
 * onClick can be overridden.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.RegistrationActivity;

/** Finishes {@link RegistrationActivity}. */
public class RegistrationCloseListener implements View.OnClickListener {

    public final RegistrationActivity activity;

    public RegistrationCloseListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
