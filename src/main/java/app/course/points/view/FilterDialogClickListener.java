/*
 * Opens the leaderboard filter dialog for a LeaderBoardActivity when clicked. It drops repeated
 * clicks using the activity's lastClickTime, then builds the dialog from the filter layout. It
 * sets the four filter check boxes and the activity's filter text to match the static
 * LeaderBoardActivity.selectedPosition. It then gives each control its own listener class, passing
 * the dialog and check box instances created here, so each opening wires a fresh set.
 */
package app.course.points.view;

import android.app.Dialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public final class FilterDialogClickListener implements View.OnClickListener {
    /**
     * The activity's lastClickTime, context and filterEditText are read and written here, so the
     * listener changes state the activity also holds.
     */
    public final LeaderBoardActivity activity;

    public FilterDialogClickListener(LeaderBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 1000L) {
            // Only accepted clicks update the stamp, so the one-second window runs from the last
            // click that opened the dialog. With a stamp of 5000 ms, a click at 5600 is dropped
            // and one at 6100 opens the dialog.
            activity.lastClickTime = (int) SystemClock.elapsedRealtime();
            Dialog dialog;
            // On API 21 and above the dialog uses the Material light alert theme with no title
            // bar; older versions use the default dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog = new Dialog(activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                dialog = new Dialog(activity.context);
            }
            // setupDialog prepares the dialog with the filter layout that every view below is
            // looked up in, and the object it returns takes DialogAnimation as its
            // windowAnimations style.
            ViewUtils.setupDialog(dialog, android.R.color.transparent, R.layout.leaderboard_filter_dailog, false).windowAnimations = R.style.DialogAnimation;

            TextView filterNameTextView = (TextView) dialog.findViewById(R.id.filterNameTextview);
            ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cancelImageView);
            Button applyButton = (Button) dialog.findViewById(R.id.applyButton);
            CheckBox designationCheckBox = (CheckBox) dialog.findViewById(R.id.designationCheckBox);
            CheckBox branchCheckBox = (CheckBox) dialog.findViewById(R.id.branchCheckBox);
            CheckBox gradeCheckBox = (CheckBox) dialog.findViewById(R.id.gradeCheckBox);
            CheckBox departmentCheckBox = (CheckBox) dialog.findViewById(R.id.departmentCheckBox);
            Button clearAllButton = (Button) dialog.findViewById(R.id.clearAllButton);

            // Restore the state of the currently selected filter
            switch (LeaderBoardActivity.selectedPosition) {
                // With no filter chosen, the activity's filter text is cleared to show the heading
                // hint and every box is unchecked. The dialog's filter name view keeps its layout
                // text.
                case -1:
                    activity.filterEditText.setText(null, TextView.BufferType.EDITABLE);
                    activity.filterEditText.setHint(activity.context.getResources().getString(R.string.tp_filter_heading));
                    designationCheckBox.setChecked(false);
                    branchCheckBox.setChecked(false);
                    gradeCheckBox.setChecked(false);
                    departmentCheckBox.setChecked(false);
                    break;
                // Cases 0 to 3 stand for designation, branch, grade and department. Each checks
                // only its own box and writes its label into both the activity's filter field and
                // the dialog's name view. Any other value leaves the boxes at their layout
                // defaults.
                case 0:
                    designationCheckBox.setChecked(true);
                    branchCheckBox.setChecked(false);
                    gradeCheckBox.setChecked(false);
                    departmentCheckBox.setChecked(false);
                    activity.filterEditText.setText(activity.context.getResources().getString(R.string.designation_filter_text), TextView.BufferType.EDITABLE);
                    filterNameTextView.setText(activity.context.getResources().getString(R.string.designation_filter_text));
                    break;
                case 1:
                    designationCheckBox.setChecked(false);
                    branchCheckBox.setChecked(true);
                    gradeCheckBox.setChecked(false);
                    departmentCheckBox.setChecked(false);
                    activity.filterEditText.setText(activity.context.getResources().getString(R.string.branch_filter_text), TextView.BufferType.EDITABLE);
                    filterNameTextView.setText(activity.context.getResources().getString(R.string.branch_filter_text));
                    break;
                case 2:
                    designationCheckBox.setChecked(false);
                    branchCheckBox.setChecked(false);
                    gradeCheckBox.setChecked(true);
                    departmentCheckBox.setChecked(false);
                    activity.filterEditText.setText(activity.context.getResources().getString(R.string.grade_filter_text), TextView.BufferType.EDITABLE);
                    filterNameTextView.setText(activity.context.getResources().getString(R.string.grade_filter_text));
                    break;
                case 3:
                    departmentCheckBox.setChecked(true);
                    designationCheckBox.setChecked(false);
                    branchCheckBox.setChecked(false);
                    gradeCheckBox.setChecked(false);
                    activity.filterEditText.setText(activity.getResources().getString(R.string.department_filter_text), TextView.BufferType.EDITABLE);
                    filterNameTextView.setText(activity.getResources().getString(R.string.department_filter_text));
                    break;
            }

            // DesignationFilterListener takes its arguments in a different order from the branch,
            // grade and department listeners: name view first, then designation, branch,
            // department, grade. Keep each call in step with its constructor.
            cancelImageView.setOnClickListener(new DialogDismissListener(activity, dialog));
            designationCheckBox.setOnClickListener(new DesignationFilterListener(activity, filterNameTextView, designationCheckBox, branchCheckBox, departmentCheckBox, gradeCheckBox));
            branchCheckBox.setOnClickListener(new BranchFilterListener(activity, designationCheckBox, branchCheckBox, gradeCheckBox, departmentCheckBox, filterNameTextView));
            gradeCheckBox.setOnClickListener(new GradeFilterClick(activity, designationCheckBox, branchCheckBox, gradeCheckBox, departmentCheckBox, filterNameTextView));
            departmentCheckBox.setOnClickListener(new DepartmentFilterClick(activity, designationCheckBox, branchCheckBox, gradeCheckBox, departmentCheckBox, filterNameTextView));
            clearAllButton.setOnClickListener(new ClearFilterClick(activity, dialog, designationCheckBox, branchCheckBox, gradeCheckBox, departmentCheckBox));
            applyButton.setOnClickListener(new ApplyFilterClick(activity, dialog, designationCheckBox, branchCheckBox, gradeCheckBox, departmentCheckBox));
            // The dialog is shown only after every control is wired.
            dialog.show();
        }
    }
}
