/*
 * Dismisses the dialog it was given whenever the attached view is clicked; the activity argument
 * is accepted but not stored.
 */
package app.course.points.view;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;

public class DialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogDismissListener(LeaderBoardActivity leaderBoardActivity, Dialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
