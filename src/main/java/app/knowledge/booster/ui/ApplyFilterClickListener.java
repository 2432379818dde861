/*
 * Turns the filter dialog's checkbox state into the activity's active media-type filter and then
 * refreshes the listing. The first checked box wins, tested in the order video, audio, image,
 * word-excel, and it sets both a type string on the activity and the shared static index. When no
 * box is checked the filter is cleared. When the device is offline the dialog is closed and a
 * no-network dialog is shown instead, leaving the activity's filter as it was.
 */
package app.knowledge.booster.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;

import app.common.util.AppUtils;

public class ApplyFilterClickListener implements View.OnClickListener
    {
        public final TodayTalroVanActivity activity;
        public final Dialog dialog;
        public final CheckBox videoBox;
        public final CheckBox audioBox;
        public final CheckBox imageBox;
        public final CheckBox wordExcelBox;

        public ApplyFilterClickListener(TodayTalroVanActivity activity, Dialog dialog, CheckBox videoBox, CheckBox audioBox, CheckBox imageBox, CheckBox wordExcelBox)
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
                // Index values are 0 for video, 1 for audio, 2 for image, 3 for word-excel and -1
                // for no filter, matching the type strings set beside them. For example, with both
                // audio and image checked, audio is tested first, so the result is "AUDIO" and 1.
                int index;
                if (videoBox.isChecked())
                {
                    activity.selectedType = "VIDEO";
                    index = 0;
                }
                else if (audioBox.isChecked())
                {
                    activity.selectedType = "AUDIO";
                    index = 1;
                }
                else if (imageBox.isChecked())
                {
                    activity.selectedType = "IMAGE";
                    index = 2;
                }
                else if (wordExcelBox.isChecked())
                {
                    activity.selectedType = "WORD_EXCEL";
                    index = 3;
                }
                else
                {
                    activity.selectedType = "";
                    index = -1;
                }
                // A static field, so the chosen index is shared by every instance of the activity
                // rather than held by this one.
                TodayTalroVanActivity.currentFilterIndex = index;
                dialog.dismiss();
                activity.searchEditText.clearFocus();
                // The list is hidden before refreshDisplay runs, so the old rows are not shown
                // while the new filter is applied.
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
