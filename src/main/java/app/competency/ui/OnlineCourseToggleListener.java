/*
 * Toggles the activity's online course section on click. A GONE layout is expanded with
 * MyJourneyActivity.expandView; any other visibility collapses it with collapseView, passing the
 * online course card and arrow image.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class OnlineCourseToggleListener implements View.OnClickListener{
    public final MyJourneyActivity activity;
    public OnlineCourseToggleListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.onlineCourseLayout.getVisibility() == View.GONE) {
            MyJourneyActivity.expandView(activity, activity.onlineCourseLayout,activity.onlineCourseCard, activity.openOnlineCourseImage);
        } else {
            MyJourneyActivity.collapseView(activity, activity.onlineCourseLayout,activity.onlineCourseCard, activity.openOnlineCourseImage);
        }
    }
}
