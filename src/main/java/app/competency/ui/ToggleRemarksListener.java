/*
 * Toggles the program details section of a MyJourneyFragment on click, expanding it when it is
 * GONE and collapsing it when it is VISIBLE or INVISIBLE. programCard and openProgramImage are
 * passed along in both cases.
 */
package app.competency.ui;

import android.view.View;

public class ToggleRemarksListener implements View.OnClickListener {

    public final MyJourneyFragment owner;

    public ToggleRemarksListener(MyJourneyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.programDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(owner, owner.programDetailsLayout, owner.programCard, owner.openProgramImage);
        } else {
            MyJourneyFragment.collapseCard(owner, owner.programDetailsLayout, owner.programCard, owner.openProgramImage);
        }
    }
}
