/*
 * Toggles the user details section of a MyJourneyFragment on click: it expands the section when it
 * is GONE and collapses it otherwise, passing no card and the showUserDataImage view.
 */
package app.competency.ui;

import android.view.View;

public class ToggleDetailsListener implements View.OnClickListener {

    public final MyJourneyFragment owner;

    public ToggleDetailsListener(MyJourneyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.userOtherDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(owner, owner.userOtherDetailsLayout, null, owner.showUserDataImage);
        } else {
            MyJourneyFragment.collapseCard(owner, owner.userOtherDetailsLayout, null, owner.showUserDataImage);
        }
    }
}
