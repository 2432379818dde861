package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Simple {@link View.OnClickListener} that cancels the supplied {@link Dialog}.
 */
public final class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel, unlike a plain dismiss, also runs the dialog's OnCancelListener.
        dialog.cancel();
    }
}
