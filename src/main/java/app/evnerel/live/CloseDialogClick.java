/*
 * Closes the dialog it was built with on a debounced click. Nothing in the fragment or its list
 * changes here.
 */
package app.evnerel.live;

import android.app.Dialog;
import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class CloseDialogClick extends DebouncedClickListener {
    public final Dialog dialog;

    public CloseDialogClick(WebMeetingsFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
