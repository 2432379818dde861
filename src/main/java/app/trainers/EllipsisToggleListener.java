/*
 * Decides, once an event row's description has been laid out, whether that row shows its read-more
 * link. It also stores the answer in the adapter's shared readMoreExpanded flag, which the adapter
 * reads when it binds later rows.
 */
package app.trainers;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import app.trainers.model.EventItem;

public class EllipsisToggleListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EventListAdapter eventAdapter;
    public final EventListAdapter.EventViewHolder holder;
    public final EventItem event;

    public EllipsisToggleListener(EventListAdapter eventAdapter, EventListAdapter.EventViewHolder holder, EventItem event) {
        this.eventAdapter = eventAdapter;
        this.holder = holder;
        this.event = event;
    }
    @Override
    public void onGlobalLayout() {
        // Removing itself first makes the check run once per bind; left registered, it would run
        // again on every later layout pass.
        holder.descriptionValueTextView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        Layout layout = holder.descriptionValueTextView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                // && binds before ||, so the link shows when the last line is ellipsized, or when
                // there are more than two lines and longDescription is true. For example, 3 lines
                // with none cut and longDescription false hides it.
                if (ellipsisCount > 0 || lines > 2 && event.longDescription == true) {
                    holder.readMoreTextView.setVisibility(View.VISIBLE);
                    eventAdapter.readMoreExpanded = true;
                } else {
                    holder.readMoreTextView.setVisibility(View.INVISIBLE);
                    eventAdapter.readMoreExpanded = false;
                }
            }
        }
    }
}
