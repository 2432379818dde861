/*
 * Toggles the activity's knowledge test section on click: a GONE section is expanded through
 * MyJourneyActivity.expandView, and anything else is collapsed through collapseView, together with
 * its card and arrow image.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class KnowledgeTestToggleListener implements View.OnClickListener{
    public final MyJourneyActivity activity;
    public KnowledgeTestToggleListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.knowledgeTestLayout.getVisibility() == View.GONE) {
            MyJourneyActivity.expandView(activity, activity.knowledgeTestLayout,activity.knowledgeTestCard, activity.openKnowledgeTestImage);
        } else {
            MyJourneyActivity.collapseView(activity, activity.knowledgeTestLayout,activity.knowledgeTestCard, activity.openKnowledgeTestImage);
        }
    }
}
