/*
 * Puts the designation filter string on a label and resets four check boxes so that only the "all"
 * box stays checked. The activity passed in is used only to reach its context for the string
 * lookup.
 */
package app.course.points.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public class DesignationFilterListener implements View.OnClickListener
{
    public final LeaderBoardActivity activity;
    public final TextView filterLabel;
    public final CheckBox allCheckBox, firstCheckBox, secondCheckBox, thirdCheckBox;

    public DesignationFilterListener(LeaderBoardActivity leaderBoardActivity, TextView filterLabel, CheckBox allCheckBox, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox)
    {
        this.activity = leaderBoardActivity;
        this.filterLabel = filterLabel;
        this.allCheckBox = allCheckBox;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
    }

    @Override
    public void onClick(View view)
    {
        ViewUtils.setTextFromResource(activity.context, R.string.designation_filter_text,filterLabel);
        // The label is set before the boxes change, but the final state is the same either way.
        // The all box is checked and the other three are cleared on every click.
        allCheckBox.setChecked(true);
        firstCheckBox.setChecked(false);
        secondCheckBox.setChecked(false);
        thirdCheckBox.setChecked(false);
    }
}
