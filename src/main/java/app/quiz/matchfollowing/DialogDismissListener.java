/*
 * Click listener that cancels the AlertDialog it was given whenever the view it is set on is
 * clicked.
 */
package app.quiz.matchfollowing;

import android.app.AlertDialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(QuestionBase question, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
