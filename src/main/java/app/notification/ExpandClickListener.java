package app.notification;

import android.view.View;

import app.notification.model.NotificationItem;

public class ExpandClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final NotificationAdapter.SynoToViewHolder holder;
    public final NotificationItem item;

    public ExpandClickListener( NotificationAdapter adapter, NotificationAdapter.SynoToViewHolder holder, NotificationItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The position is read from the holder at click time. For an unbound holder it is -1, and
        // the click is then ignored.
        int clickPosition = holder.getAdapterPosition();
        if (clickPosition < 0) {
            return;
        }
        NotificationItem clickedItem = adapter.items.get(clickPosition);
        clickedItem.expanded=!clickedItem.expanded;
        // This writes back the same object, since the toggle already mutated it in place.
        adapter.items.set(clickPosition, clickedItem);
        adapter.updateReadMore(holder, item);

    }

}
