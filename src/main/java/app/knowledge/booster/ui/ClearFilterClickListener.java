/*
 * Resets the media-type filter from the filter dialog when the device is online. It unchecks all
 * four boxes and puts the activity into the same state that ApplyFilterClickListener produces when
 * nothing is checked: an empty type string and index -1. It then closes the dialog and reloads the
 * list. When offline it only closes the dialog and shows the no-network dialog, so the boxes and
 * the filter stay unchanged.
 */
package app.knowledge.booster.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;

import app.common.util.AppUtils;

public class ClearFilterClickListener implements View.OnClickListener
    {
        public final TodayTalroVanActivity activity;
        public final Dialog dialog;
        public final CheckBox videoBox;
        public final CheckBox audioBox;
        public final CheckBox imageBox;
        public final CheckBox wordExcelBox;

        public ClearFilterClickListener(TodayTalroVanActivity activity, Dialog dialog, CheckBox videoBox, CheckBox audioBox, CheckBox imageBox, CheckBox wordExcelBox)
        {
            this.activity = activity;
            this.dialog = dialog;
            this.videoBox = videoBox;
            this.audioBox = audioBox;
            this.imageBox = imageBox;
            this.wordExcelBox = wordExcelBox;
        }

        @Override public void onClick(View v)
        {
            if (AppUtils.isNetworkConnected(activity.context))
            {
                // The boxes are cleared as well, so reopening the dialog on the same boxes shows
                // no stale selection.
                videoBox.setChecked(false);
                audioBox.setChecked(false);
                imageBox.setChecked(false);
                wordExcelBox.setChecked(false);
                activity.selectedType = "";
                // -1 is the same "no filter" value that ApplyFilterClickListener stores when no
                // box is checked.
                TodayTalroVanActivity.currentFilterIndex = -1;
                dialog.dismiss();
                activity.searchEditText.clearFocus();
                activity.recyclerView.setVisibility(View.GONE);
                activity.refreshDisplay();
            }
            else
            {
                dialog.dismiss();
                AppUtils.showNoNetworkDialog(activity.context);
            }
        }
    }
