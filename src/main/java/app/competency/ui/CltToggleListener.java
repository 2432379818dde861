/*
 * Toggles the activity's CLT details section on click: a GONE section is expanded through
 * MyJourneyActivity.expandView, and any other visibility collapses it, passing the section's card
 * and arrow image each time.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class CltToggleListener implements View.OnClickListener{
    public final MyJourneyActivity activity;
    public CltToggleListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cltDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyActivity.expandView(activity, activity.cltDetailsLayout,activity.cltCard, activity.openCltImage);
        } else {
            MyJourneyActivity.collapseView(activity, activity.cltDetailsLayout,activity.cltCard, activity.openCltImage);
        }
    }
}
