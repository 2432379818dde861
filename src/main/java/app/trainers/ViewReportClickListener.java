/*
 * Debounced click handler for a test row's view-report button; like the other row handlers it
 * calls ResourceListAdapter.sendChildEvent with the row position.
 */
package app.trainers;

import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class ViewReportClickListener extends DebouncedClickListener {
    public final ResourceListAdapter adapter;
    public final int position;

    public ViewReportClickListener(ResourceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        ResourceListAdapter.sendChildEvent(adapter, position);
    }
}
