/*
 * Click handler that finishes the given AdvanceSearchActivity, closing the search screen and
 * returning to the activity beneath it.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;

public class SearchCloseListener implements View.OnClickListener {
    public final AdvanceSearchActivity activity;

    public SearchCloseListener(AdvanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
