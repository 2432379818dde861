/*
 * Cancels activity.genderDialog, which is read at click time; the organisation picker stores its
 * dialog there, so this closes the picker currently shown.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.RegistrationActivity;

/** Cancels the organisation picker dialog. */
public class RegistrationDialogCancelListener implements View.OnClickListener {

    public final RegistrationActivity activity;

    public RegistrationDialogCancelListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.genderDialog.cancel();
    }
}
