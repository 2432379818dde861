/*
 * Moves the dashboard calendar forward one month when online: it clears the selected day, redraws
 * the month and requests that month's events. When offline it shows the no-network dialog and
 * leaves the month unchanged.
 */
package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;

public final class NextMonthClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {

            fragment.selectedDayCell = 0;

            // Months are 1-based and wrap after 12, e.g. month 12 of year Y becomes month 1 of
            // year Y+1.
            if (fragment.currentMonth > 11) {
                fragment.currentMonth = 1;
                ++fragment.currentYear;
            } else {
                ++fragment.currentMonth;
            }

            // Both calls read the updated month and year, so the increment above must happen
            // first.
            fragment.setCalendarMonth(fragment.currentMonth, fragment.currentYear);
            fragment.fetchMonthWiseEvents(fragment.currentMonth, fragment.currentYear);
        } else {
            AppUtils.showNoNetworkDialog(fragment.getActivity());
        }
    }

    public NextMonthClickListener(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
