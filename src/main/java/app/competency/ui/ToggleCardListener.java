/*
 * Toggles the fragment's knowledge-test section. A tap expands the layout when it is GONE and
 * collapses it in any other visibility state, passing the card and arrow image along so they
 * change with it.
 */
package app.competency.ui;

import android.view.View;

public class ToggleCardListener implements View.OnClickListener {
    public final MyJourneyFragment journeyFragment;

    public ToggleCardListener(MyJourneyFragment fragment) {
        this.journeyFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.journeyFragment.knowledgeTestLayout.getVisibility() == View.GONE)
            MyJourneyFragment.expandCard(this.journeyFragment, this.journeyFragment.knowledgeTestLayout, this.journeyFragment.knowledgeTestCard, this.journeyFragment.openKnowledgeTestImage);
        else MyJourneyFragment.collapseCard(this.journeyFragment, this.journeyFragment.knowledgeTestLayout, this.journeyFragment.knowledgeTestCard, this.journeyFragment.openKnowledgeTestImage);
    }
}
