/*
 * Debounced click handler for an assignment row's download button: it passes the row position and
 * that row's loader image, download button and assignment layout to
 * ResourceListAdapter.handleFileAction.
 */
package app.trainers;

import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class DownloadFileClickListener extends DebouncedClickListener {
    public final ResourceListAdapter adapter;
    public final int position;
    public final ResourceListAdapter.ResourceViewHolder holder;

    public DownloadFileClickListener(ResourceListAdapter adapter, int position, ResourceListAdapter.ResourceViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onDebouncedClick(View v) {
        // With this tag, handleFileAction adds no fileCLTUplaod extra to the child-event intent.
        adapter.handleFileAction(
                position,
                holder.preLoaderImageView,
                holder.downloadTemplateButton,
                holder.assignmentLayout,
                "fileCLTDownlaod"
        );
    }
}
