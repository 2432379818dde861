/*
 * Dismisses activity.profilePicDialog, which is read at click time, so it closes whichever dialog
 * the activity holds then; a null field throws.
 */
package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.profile.ProfileActivity;

/** Dismisses the profile picture dialog. */
public final class ProfileDismissListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public ProfileDismissListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = activity.profilePicDialog;
        dialog.dismiss();
    }
}
