package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Switches the dashboard to view 2, ignoring clicks within one second of the last accepted
 * dashboard click.
 */
public final class SecondViewClickListener implements View.OnClickListener {
    public final DashboardFragment calendar;

    @Override
    public final void onClick(View view) {
        DashboardFragment calendar = this.calendar;
        if (SystemClock.elapsedRealtime() - calendar.lastClickTime >= 1000L) {
            calendar.lastClickTime = (int) SystemClock.elapsedRealtime();
            calendar.openProgramList(2);
        }
    }

    public SecondViewClickListener(DashboardFragment calendar) {
        super();
        this.calendar = calendar;
    }
}
