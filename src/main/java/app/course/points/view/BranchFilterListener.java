/*
 * Resets a group of four filter check boxes so that only the "all" box is checked, then sets a
 * label to the branch filter string. The listener keeps the views it was built with, and the
 * activity is used only for its context.
 */
package app.course.points.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public class BranchFilterListener implements View.OnClickListener
{
    public final LeaderBoardActivity activity;
    public final CheckBox firstCheckBox, allCheckBox, secondCheckBox, thirdCheckBox;
    public final TextView filterLabel;

    public BranchFilterListener(LeaderBoardActivity leaderBoardActivity, CheckBox firstCheckBox, CheckBox allCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, TextView filterLabel) {
        activity = leaderBoardActivity;
        this.firstCheckBox = firstCheckBox;
        this.allCheckBox = allCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.filterLabel = filterLabel;
    }
    @Override
    public void onClick(View view)
    {
        // Each click ends in the same state, whatever the boxes showed before. The first, second
        // and third boxes are cleared and the all box is checked.
        firstCheckBox.setChecked(false);
        allCheckBox.setChecked(true);
        secondCheckBox.setChecked(false);
        thirdCheckBox.setChecked(false);
        ViewUtils.setTextFromResource(activity.context,R.string.branch_filter_text,filterLabel);
    }
}
