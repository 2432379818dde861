/*
 * Marks the grade option as the single selection in the filter dialog and shows its label in the
 * dialog's text view. The activity's filter and the leaderboard are untouched until
 * ApplyFilterClick runs.
 */
package app.course.points.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public class GradeFilterClick implements View.OnClickListener {

    public final LeaderBoardActivity activity;
    public final CheckBox designationBox;
    public final CheckBox branchBox;
    public final CheckBox gradeBox;
    public final CheckBox departmentBox;
    public final TextView filterText;

    public GradeFilterClick(LeaderBoardActivity activity, CheckBox designationBox, CheckBox branchBox, CheckBox gradeBox, CheckBox departmentBox, TextView filterText) {
        this.activity = activity;
        this.designationBox = designationBox;
        this.branchBox = branchBox;
        this.gradeBox = gradeBox;
        this.departmentBox = departmentBox;
        this.filterText = filterText;
    }

    @Override
    public void onClick(View view) {
        // Every box is set explicitly, so grade ends up the only checked box however many times it
        // is tapped. Any previous selection is cleared, like a radio group.
        designationBox.setChecked(false);
        branchBox.setChecked(false);
        gradeBox.setChecked(true);
        departmentBox.setChecked(false);
        ViewUtils.setTextFromResource(activity.context, R.string.grade_filter_text, filterText);
    }
}
