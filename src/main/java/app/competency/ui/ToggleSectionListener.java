/*
 * Toggles the activity's tests section through its static expandView and collapseView helpers. The
 * layout expands when it is GONE and collapses otherwise, with the card and arrow image passed
 * along.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class ToggleSectionListener implements View.OnClickListener {
    public final MyJourneyActivity activity;

    public ToggleSectionListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.testsLayout.getVisibility() == View.GONE)
            MyJourneyActivity.expandView(activity, activity.testsLayout, activity.testsCard, activity.openTestsImage);
        else
            MyJourneyActivity.collapseView(activity, activity.testsLayout, activity.testsCard, activity.openTestsImage);
    }
}
