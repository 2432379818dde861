/*
 * Closes the ChangePasswordActivity given at construction each time the view is clicked; a null
 * activity would throw on click.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.ChangePasswordActivity;

/** Finishes {@link ChangePasswordActivity}. */
public final class ChangePasswordCloseListener implements View.OnClickListener {

    public final ChangePasswordActivity activity;

    public ChangePasswordCloseListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
