/*
 * Toggles an event's description between fully expanded and clamped to three ellipsized lines,
 * keeping the state on the EventItem itself, and flips the link label between Read more and Read
 * less.
 */
package app.trainers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.trainers.model.EventItem;

public final class ReadMoreClickListener implements View.OnClickListener {
    public final EventListAdapter adapter;
    public final EventItem item;
    public final EventListAdapter.EventViewHolder holder;

    @Override public final void onClick(View view) {
        EventItem item = this.item;
        EventListAdapter.EventViewHolder holder = this.holder;
        TextView label;
        String text;
        item.descriptionExpanded = !item.descriptionExpanded;
        if (item.descriptionExpanded) {
            // Clearing the ellipsis and lifting the line cap to Integer.MAX_VALUE lets the whole
            // description show.
            holder.descriptionValueTextView.setEllipsize(null);
            holder.descriptionValueTextView.setMaxLines(Integer.MAX_VALUE);
            label = holder.readMoreTextView;
            text = "Read less";
        } else {
            holder.descriptionValueTextView.setEllipsize(TextUtils.TruncateAt.END);
            holder.descriptionValueTextView.setMaxLines(3);
            // The collapsed state also drops any movement method and the vertical scroll bar, so
            // the clamped text does not scroll.
            holder.descriptionValueTextView.setMovementMethod(null);
            holder.descriptionValueTextView.setVerticalScrollBarEnabled(false);
            label = holder.readMoreTextView;
            text = "Read more";
        }
        label.setText(text);
    }

    public ReadMoreClickListener(
            EventListAdapter adapter,
            EventItem item,
            EventListAdapter.EventViewHolder holder
    ) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
