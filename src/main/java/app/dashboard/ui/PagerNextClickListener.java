/*
 * Moves the dashboard event pager forward one page, at most once per second and only when online.
 * It then hides the next arrow when the last page is showing.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.common.util.AppUtils;

public final class PagerNextClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        // lastClickTime is shared with the other dashboard listeners, so a recent click handled by
        // any of them also blocks this one for 1000 ms.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkConnected(fragment.getContext())) {
                if (fragment.eventPager.getCurrentItem() < fragment.eventPager.getAdapter().getCount()) {
                    ViewPager pager = fragment.eventPager;
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
                // This reads the index after the move. With 3 pages, moving from 1 to 2 makes it
                // equal lastItem (2), so the arrow is hidden; moving from 0 to 1 leaves it
                // visible.
                int currentItem = fragment.eventPager.getCurrentItem();
                int lastItem = fragment.eventPager.getAdapter().getCount() - 1;
                // Hide the next button once the last page is shown
                fragment.nextEventImageView.setVisibility(currentItem == lastItem ? View.INVISIBLE : View.VISIBLE);
            } else {
                AppUtils.showNoNetworkDialog(fragment.getContext());
            }
        }
    }

    public PagerNextClickListener(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
