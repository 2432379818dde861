/*
 * Moves the dashboard's event pager back one page on a click, allowing at most one click per
 * second through the fragment's lastClickTime, and needs the network. After the move it hides
 * previousEventImageView on the first page and shows it on any other.
 */
package app.dashboard.ui;

import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.common.util.AppUtils;

public final class PagerPreviousClickListener
implements View.OnClickListener {
    public final DashboardFragment fragment;

    public PagerPreviousClickListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardFragment fragment = this.fragment;
        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                // At page 0 nothing moves. From page 2 the pager goes to 1 and the arrow stays
                // visible; from page 1 it goes to 0 and the arrow becomes INVISIBLE, which keeps
                // its layout space.
                if (fragment.eventPager.getCurrentItem() != 0) {
                    ViewPager pager = fragment.eventPager;
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
                int currentItem = fragment.eventPager.getCurrentItem();
                fragment.previousEventImageView.setVisibility(currentItem == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                AppUtils.showNoNetworkDialog(fragment.requireContext());
            }
        }
    }
}
