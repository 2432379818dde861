package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.common.util.AppUtils;

/**
 * Moves the dashboard pager forward one page per click, only while online, at most once per
 * second.
 */
public final class PagerNextClickListener implements View.OnClickListener {
    public final DashboardFragment calendar;

    @Override
    public final void onClick(View view) {
        DashboardFragment calendar = this.calendar;
        // Clicks within 1000 ms of the last accepted click are ignored; lastClickTime is shared
        // with the fragment's other listeners.
        if (SystemClock.elapsedRealtime() - calendar.lastClickTime >= 1000L) {
            calendar.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkConnected(calendar.getContext())) {
                if (calendar.eventPager.getCurrentItem() < calendar.eventPager.getAdapter().getCount()) {
                    ViewPager pager = calendar.eventPager;
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
                // Re-read after moving so that landing on the last page hides the button.
                int currentItem = calendar.eventPager.getCurrentItem();
                int lastItem = calendar.eventPager.getAdapter().getCount() - 1;
                // Hide the next button once the last page is shown
                calendar.nextEventImageView.setVisibility(currentItem == lastItem ? View.INVISIBLE : View.VISIBLE);
            } else {
                AppUtils.showNoNetworkDialog(calendar.getContext());
            }
        }
    }

    public PagerNextClickListener(DashboardFragment calendar) {
        super();
        this.calendar = calendar;
    }
}
