/*
 * Debounced click handler for a course row's start button; it sends the row position through
 * ResourceListAdapter.sendChildEvent, which checks network and the busy flag first.
 */
package app.trainers;

import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class StartCourseClickListener extends DebouncedClickListener {
    public final ResourceListAdapter adapter;
    public final int position;

    public StartCourseClickListener(ResourceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        ResourceListAdapter.sendChildEvent(adapter, position);
    }
}
