/*
 * Debounced click handler for a test row's take-test button; it forwards the adapter and row
 * position to ResourceListAdapter.sendChildEvent.
 */
package app.trainers;

import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class TakeTestClickListener extends DebouncedClickListener {
    public final ResourceListAdapter adapter;
    public final int position;

    public TakeTestClickListener(ResourceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        ResourceListAdapter.sendChildEvent(adapter, position);
    }
}
