/*
 * Toggles the activity's user details section on click: a GONE layout is expanded, and anything
 * else is collapsed, with userDataToggleImage as the arrow. Unlike the other section toggles it
 * passes null in place of a card.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class UserDetailsToggleListener implements View.OnClickListener{
    public final MyJourneyActivity activity;
    public UserDetailsToggleListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyActivity.expandView(activity, activity.userDetailsLayout,null, activity.userDataToggleImage);
        } else {
            MyJourneyActivity.collapseView(activity, activity.userDetailsLayout, null,activity.userDataToggleImage);
        }
    }
}
