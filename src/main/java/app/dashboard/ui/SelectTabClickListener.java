/*
 * On a click, opens the dashboard's program list with argument 1. It ignores clicks less than one
 * second after the fragment's lastClickTime and then updates that time. No network check is made
 * here.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

public final class SelectTabClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public SelectTabClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            fragment.openProgramList(1);
        }
    }
}
