/*
 * Toggles the activity's program details section on click. A GONE layout is expanded through
 * MyJourneyActivity.expandView; otherwise it is collapsed through collapseView, passing the
 * program details card and arrow image.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class ProgramDetailsToggleListener implements View.OnClickListener{
    public final MyJourneyActivity activity;
    public ProgramDetailsToggleListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.programDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyActivity.expandView(activity, activity.programDetailsLayout, activity.programDetailsCard, activity.openProgramImage);
        } else {
            MyJourneyActivity.collapseView(activity, activity.programDetailsLayout,activity.programDetailsCard, activity.openProgramImage);
        }
    }
}
