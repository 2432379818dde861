/*
 * Key listener that runs the activity's search when Enter is pressed.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;

public class SearchKeyListener implements View.OnKeyListener {
    public final AdvanceSearchActivity activity;

    public SearchKeyListener(AdvanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        // Returning true consumes Enter so it goes no further; any other key returns false and
        // keeps its default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
            activity.performSearch();
            return true;
        } else {
            return false;
        }
    }
}
