/*
 * Applies the leaderboard filter chosen in a dialog of four check boxes, then reloads the
 * leaderboard from its first page. On click it checks connectivity first. With no network it only
 * closes the dialog and shows the no-network dialog, and the activity's filter stays as it was.
 * Otherwise it writes the chosen filter into the activity's shared fields: filterType, the static
 * selectedPosition and the filter text box. It then hides the list views, shows the preloader,
 * resets paging and asks the activity to load.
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

public class ApplyFilterClick implements View.OnClickListener {

    /**
     * Activity whose public fields this listener reads and writes; it holds the context, the
     * filter state and the views toggled here.
     */
    public final LeaderBoardActivity activity;
    public final Dialog dialog;
    public final CheckBox designationBox;
    public final CheckBox branchBox;
    public final CheckBox gradeBox;
    public final CheckBox departmentBox;

    public ApplyFilterClick(LeaderBoardActivity activity, Dialog dialog, CheckBox designationBox, CheckBox branchBox, CheckBox gradeBox, CheckBox departmentBox) {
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
            // The checks run in a fixed order, so if more than one box is checked the first match
            // wins: designation over branch, branch over grade, grade over department.
            // selectedPosition gets 0, 1, 2 or 3 in that same order.
            if (designationBox.isChecked()) {
                activity.filterType = activity.context.getResources().getString(R.string.designation_filter__small_text);
                LeaderBoardActivity.selectedPosition = 0;
                activity.filterEditText.setText(activity.context.getResources().getString(R.string.designation_filter_text), TextView.BufferType.EDITABLE);
            } else if (branchBox.isChecked()) {
                activity.filterType = activity.context.getResources().getString(R.string.branch_filter_small_text);
                LeaderBoardActivity.selectedPosition = 1;
                activity.filterEditText.setText(activity.context.getResources().getString(R.string.branch_filter_text), TextView.BufferType.EDITABLE);
            } else if (gradeBox.isChecked()) {
                activity.filterType = activity.context.getResources().getString(R.string.grade_filter_small_text);
                LeaderBoardActivity.selectedPosition = 2;
                activity.filterEditText.setText(activity.context.getResources().getString(R.string.grade_filter_text), TextView.BufferType.EDITABLE);
            } else if (departmentBox.isChecked()) {
                activity.filterType = activity.context.getResources().getString(R.string.department_filter_small_text);
                LeaderBoardActivity.selectedPosition = 3;
                activity.filterEditText.setText(activity.context.getResources().getString(R.string.department_filter_text), TextView.BufferType.EDITABLE);
            } else {
                activity.filterType = "";
                LeaderBoardActivity.selectedPosition = -1;
                activity.filterEditText.setText("", TextView.BufferType.EDITABLE);
            }
            dialog.dismiss();
            activity.leaderBoardContainer.setVisibility(View.GONE);
            activity.recyclerContainer.setVisibility(View.GONE);
            activity.preLoaderImage.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.GONE);
            // Paging restarts at 1 and the list is replaced with a new empty one, so items loaded
            // under the previous filter are not mixed with the new page 1.
            activity.pageNumber = 1;
            activity.leaderBoardItems = new ArrayList<>();
            activity.loadLeaderBoard(activity.pageNumber, activity.filterType);
        }
    }
}
