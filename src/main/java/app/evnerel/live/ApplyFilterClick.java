/*
 * On a debounced click, turns the four filter checkboxes into WebMeetingsFragment.filterType,
 * copies that value into the fragment's selectedTabIndex and closes the dialog. When online, it
 * hides the list and schedules a DelayedFilterRun one second later to show the matching group.
 * filterType is static, so every instance of the fragment shares the choice. Offline, the dialog
 * closes and the no-network dialog appears, and filterType is left unchanged.
 */
package app.evnerel.live;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;

public class ApplyFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment fragment;
    public final Dialog dialog;
    public final CheckBox allCheckBox;
    public final CheckBox ongoingCheckBox;
    public final CheckBox upcomingCheckBox;
    public final CheckBox expiredCheckBox;

    public ApplyFilterClick(WebMeetingsFragment fragment, Dialog dialog, CheckBox allCheckBox, CheckBox ongoingCheckBox, CheckBox upcomingCheckBox, CheckBox expiredCheckBox) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.allCheckBox = allCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.expiredCheckBox = expiredCheckBox;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (AppUtils.isNetworkConnected(fragment.getHostContext())) {
            LoadingDialogManager.showOrRestartDialog(fragment.getHostContext());
            // Boxes are tested in the order all, ongoing, upcoming, expired, so the first checked
            // one wins. Values are 0 all, 1 ongoing, 2 upcoming, 3 expired.
            if (allCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 0;
            } else if (ongoingCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 1;
            } else if (upcomingCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 2;
            } else if (expiredCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 3;
            } else {
                // With no box checked, the filter falls back to 0, the all list.
                WebMeetingsFragment.filterType = 0;
            }
            // The tab index takes the same 0 to 3 value, so the switch in DelayedFilterRun picks
            // the list that matches the checked box.
            fragment.selectedTabIndex = WebMeetingsFragment.filterType;
            dialog.dismiss();
            int tabIndex = fragment.selectedTabIndex;
            if (AppUtils.isNetworkConnected(fragment.getHostContext())) {
                fragment.recyclerView.setVisibility(View.GONE);
                // show the selected list after a short delay
                fragment.refreshHandler = new Handler();
                fragment.pendingRunnable = new DelayedFilterRun(fragment, tabIndex);
                // The handler and runnable are stored on the fragment so DelayedFilterRun can
                // remove its own callback. For example, tabIndex 2 shows upcomingGroups after 1000
                // ms.
                fragment.refreshHandler.postDelayed(fragment.pendingRunnable, 1000L);
            } else {
                AppUtils.showNoNetworkDialog(fragment.getHostContext());
            }
        } else {
            dialog.dismiss();
            AppUtils.showNoNetworkDialog(fragment.getHostContext());
        }
    }
}
