package app.dashboard.ui;

import android.view.View;

import app.common.util.AppUtils;

/**
 * Moves the calendar forward one month and reloads that month's events, or shows a dialog when
 * offline.
 */
public final class NextMonthClickListener implements View.OnClickListener {
    public final DashboardFragment calendar;

    @Override
    public final void onClick(View view) {
        DashboardFragment calendar = this.calendar;
        if (AppUtils.isNetworkConnected(calendar.getActivity())) {

            calendar.selectedAssessment = 0;

            // Months run 1 to 12, so month 12 of year Y becomes month 1 of year Y+1.
            if (calendar.currentMonth > 11) {
                calendar.currentMonth = 1;
                ++calendar.currentYear;
            } else {
                ++calendar.currentMonth;
            }

            calendar.setCalendarMonth(calendar.currentMonth, calendar.currentYear);
            calendar.fetchMonthWiseEvents(calendar.currentMonth, calendar.currentYear);
        } else {
            AppUtils.showNoNetworkDialog(calendar.getActivity());
        }
    }

    public NextMonthClickListener(DashboardFragment calendar) {
        super();
        this.calendar = calendar;
    }
}
