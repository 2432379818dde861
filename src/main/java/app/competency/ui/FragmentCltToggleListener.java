package app.competency.ui;

import android.view.View;

public class FragmentCltToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment section;
    public FragmentCltToggleListener(MyJourneyFragment section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as collapsed, so a VISIBLE or INVISIBLE layout takes the collapse
        // branch.
        if (section.cltDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(section, section.cltDetailsLayout, section.cltCard, section.openCltImage);
        } else {
            MyJourneyFragment.collapseCard(section, section.cltDetailsLayout, section.cltCard, section.openCltImage);
        }
    }
}
