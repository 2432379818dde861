/*
 * Opens the dashboard program list with argument 2. A click is ignored if it comes within 1000 ms
 * of the last click recorded in the fragment's shared lastClickTime.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

public final class SecondViewClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            fragment.openProgramList(2);
        }
    }

    public SecondViewClickListener(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
