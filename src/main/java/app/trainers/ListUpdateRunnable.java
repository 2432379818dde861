/*
 * Runnable that hands a list of child items to the activity's adapter, refreshing the children
 * shown under the currently selected row.
 */
package app.trainers;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
    public final VirtualClassRoomActivity activity;
    public final ArrayList items;

    @Override public final void run() {
        VirtualClassRoomActivity activity = this.activity;
        ArrayList items = this.items;
        // An empty list is skipped, leaving the children already shown unchanged.
        if (items.size() != 0) {
            activity.activitiesAdapter.refreshChildren(items, activity.selectedIndex);
        }
    }

    public ListUpdateRunnable(VirtualClassRoomActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
}
