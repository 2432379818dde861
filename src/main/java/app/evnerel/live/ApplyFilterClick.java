package app.evnerel.live;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;

/**
 * Apply button of the meetings filter dialog. It turns the checked box into
 * WebMeetingsFragment.filterType and schedules the list refresh.
 */
public class ApplyFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment activity;
    public final Dialog dialog;
    public final CheckBox allCheckBox;
    public final CheckBox upcomingCheckBox;
    public final CheckBox expiredCheckBox;
    public final CheckBox ongoingCheckBox;

    public ApplyFilterClick(WebMeetingsFragment activity, Dialog dialog, CheckBox allCheckBox, CheckBox upcomingCheckBox, CheckBox expiredCheckBox, CheckBox ongoingCheckBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.allCheckBox = allCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.expiredCheckBox = expiredCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (AppUtils.isNetworkConnected(activity.getHostContext())) {
            LoadingDialogManager.showOrRestartDialog(activity.getHostContext());
            // Boxes are tested in the order all, upcoming, expired, ongoing, so the first checked
            // one wins. Values are 0 all, 1 upcoming, 2 expired, 3 ongoing.
            if (allCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 0;
            } else if (upcomingCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 1;
            } else if (expiredCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 2;
            } else if (ongoingCheckBox.isChecked()) {
                WebMeetingsFragment.filterType = 3;
            } else {
                // With nothing checked the filter falls back to 0, the same as "all".
                WebMeetingsFragment.filterType = 0;
            }
            // filterType is static, so the choice outlives this fragment instance. The tab index
            // copies it for the delayed run.
            activity.selectedTabIndex = WebMeetingsFragment.filterType;
            dialog.dismiss();
            int tabIndex = activity.selectedTabIndex;
            if (AppUtils.isNetworkConnected(activity.getHostContext())) {
                activity.recyclerView.setVisibility(View.GONE);
                // show the selected list after a short delay
                activity.refreshHandler = new Handler();
                activity.pendingRunnable = new DelayedFilterRun(activity, tabIndex);
                activity.refreshHandler.postDelayed(activity.pendingRunnable, 1000L);
            } else {
                AppUtils.showNoNetworkDialog(activity.getHostContext());
            }
        } else {
            // When offline the dialog still closes and the filter value is left untouched.
            dialog.dismiss();
            AppUtils.showNoNetworkDialog(activity.getHostContext());
        }
    }
}
