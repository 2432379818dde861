package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Simple {@link View.OnClickListener} that cancels the supplied {@link Dialog}.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Despite the class name this cancels, so the dialog's cancel listener also runs.
        dialog.cancel();
    }
}
