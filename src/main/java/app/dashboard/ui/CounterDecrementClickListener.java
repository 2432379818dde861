/*
 * Moves the dashboard calendar back one month on a click and reloads that month's events when the
 * network is available. It changes the fragment's selectedDayCell, currentMonth and currentYear
 * first, then calls setCalendarMonth and fetchMonthWiseEvents with the new month and year.
 */
package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;

public final class CounterDecrementClickListener
implements View.OnClickListener {
    public final DashboardFragment fragment;

    public CounterDecrementClickListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
            // Clearing the selected day keeps a day cell from carrying over into the new month.
            fragment.selectedDayCell = 0;
            int month = fragment.currentMonth;
            // step back one month, wrapping to December of the previous year
            if (month <= 1) {
                fragment.currentMonth = 12;
                fragment.currentYear--;
            } else {
                fragment.currentMonth = month - 1;
            }
            fragment.setCalendarMonth(fragment.currentMonth, fragment.currentYear);
            fragment.fetchMonthWiseEvents(fragment.currentMonth, fragment.currentYear);
        } else {
            AppUtils.showNoNetworkDialog(fragment.getActivity());
        }
    }
}
