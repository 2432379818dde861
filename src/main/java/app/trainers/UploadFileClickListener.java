/*
 * Debounced click handler for an assignment row's upload button: it passes the row position and
 * that row's loader image, upload button and assignment layout to
 * ResourceListAdapter.handleFileAction.
 */
package app.trainers;

import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class UploadFileClickListener extends DebouncedClickListener {
    public final ResourceListAdapter adapter;
    public final int position;
    public final ResourceListAdapter.ResourceViewHolder holder;

    public UploadFileClickListener(ResourceListAdapter adapter, int position, ResourceListAdapter.ResourceViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onDebouncedClick(View v) {
        // This tag makes handleFileAction add the fileCLTUplaod extra; a button reading View gets
        // Coming soon instead.
        adapter.handleFileAction(
                position,
                holder.preLoaderImageView,
                holder.uploadAssignmentButton,
                holder.assignmentLayout,
                "fileCLTUplaod"
        );
    }
}
