package app.onboarding.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Simple {@link View.OnClickListener} that cancels the supplied {@link Dialog}.
 */
public final class DialogCancelListenerAlt implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListenerAlt(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel also runs the dialog's OnCancelListener before it closes.
        dialog.cancel();
    }
}
