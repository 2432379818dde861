/*
 * Clears the leaderboard filter from the filter dialog and reloads the unfiltered leaderboard from
 * page one. With no network it only closes the dialog and shows the no-network dialog, leaving the
 * boxes and the filter state untouched. Otherwise it unchecks all four boxes, resets the
 * activity's shared filter fields and puts the heading hint back in the filter box. It then runs
 * the same hide-views, reset-paging and load sequence as ApplyFilterClick.
 */
package app.course.points.view;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import app.common.util.AppUtils;

public class ClearFilterClick implements View.OnClickListener {

    public final LeaderBoardActivity activity;
    public final Dialog dialog;
    public final CheckBox designationBox;
    public final CheckBox branchBox;
    public final CheckBox gradeBox;
    public final CheckBox departmentBox;

    public ClearFilterClick(LeaderBoardActivity activity, Dialog dialog, CheckBox designationBox, CheckBox branchBox, CheckBox gradeBox, CheckBox departmentBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.designationBox = designationBox;
        this.branchBox = branchBox;
        this.gradeBox = gradeBox;
        this.departmentBox = departmentBox;
    }

    @Override
    public void onClick(View view) {
        if (! AppUtils.isNetworkConnected(activity.context)) {
            dialog.dismiss();
            AppUtils.showNoNetworkDialog(activity.context);
        } else {
            // Unchecking the boxes keeps the dialog in step with the cleared filter if the dialog
            // is shown again.
            designationBox.setChecked(false);
            branchBox.setChecked(false);
            gradeBox.setChecked(false);
            departmentBox.setChecked(false);
            activity.filterType = "";
            LeaderBoardActivity.selectedPosition = -1;
            dialog.dismiss();
            // The text is set to null so that the hint set on the next line is what shows.
            activity.filterEditText.setText(null, TextView.BufferType.EDITABLE);
            activity.filterEditText.setHint(activity.context.getResources().getString(R.string.tp_filter_heading));
            activity.leaderBoardContainer.setVisibility(View.GONE);
            activity.recyclerContainer.setVisibility(View.GONE);
            activity.preLoaderImage.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.pageNumber = 1;
            activity.leaderBoardItems = new ArrayList<>();
            activity.loadLeaderBoard(activity.pageNumber, activity.filterType);
        }
    }
}
