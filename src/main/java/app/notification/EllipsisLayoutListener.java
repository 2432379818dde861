/*
 * Global layout callback that decides, once an ask-an-expert answer has been measured, whether its
 * read-more icon should show. It stores the result in item.selected, which NotificationAdapter
 * reads on the next bind to set the icon before layout runs.
 */
package app.notification;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import app.notification.model.NotificationItem;

public class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NotificationAdapter.SynoToViewHolder holder;
    public final NotificationItem item;
    public EllipsisLayoutListener(NotificationAdapter adapter, NotificationAdapter.SynoToViewHolder holder, NotificationItem item) {
        this.holder = holder;
        this.item = item;
    }

    // shows the read-more icon only when the answer text is truncated or expanded beyond two lines
    @Override
    public void onGlobalLayout() {


        Layout layout = holder.answerView.getLayout();

        if (layout != null) {

            int lines = layout.getLineCount();


            if (lines > 0) {

                // Only the last laid-out line is checked, since with end ellipsizing the cut shows
                // there; with 3 max lines and a five-line answer, line index 2 reports an ellipsis
                // count above zero.
                int ellipsisCount = layout.getEllipsisCount(lines-1);


                // An expanded answer has no ellipsis, so a line count above 2 is what keeps the
                // icon visible for collapsing it again.
                if (((ellipsisCount > 0) || (lines>2 && item.expanded))) {
                    // selected caches the decision so a rebind can restore the icon state without
                    // waiting for layout.
                    item.selected = true;
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    // Showing the icon changes the row's size, so a new layout pass is requested.
                    holder.itemView.requestLayout();

                }else {
                    item.selected = false;
                    holder.moreIcon.setVisibility(View.GONE);
                }

            }

        }
    }
}
