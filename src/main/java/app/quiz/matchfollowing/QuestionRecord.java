package app.quiz.matchfollowing;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action-mode callback of the essay's answer boxes: it never starts an action mode, so no copy,
 * cut or paste menu is offered and answers have to be typed.
 */
public class QuestionRecord implements ActionMode.Callback {
    public final EssayQuestion question;

    public QuestionRecord(EssayQuestion question) {
        this.question = question;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
