/*
 * Closes the program list screen when the attached view is clicked, by calling finish on the
 * activity it was given.
 */
package program.list.view;

import android.view.View;

import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ProgramListActivity activity;

    public BackClickListener(ProgramListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
