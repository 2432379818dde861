package app.competency.ui;

import android.view.View;

public class FragmentTestsToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment section;
    public FragmentTestsToggleListener(MyJourneyFragment section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as collapsed, so a VISIBLE or INVISIBLE layout takes the collapse
        // branch.
        if (section.testsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(section, section.testsLayout, section.testsCard, section.openTestsImage);
        } else {
            MyJourneyFragment.collapseCard(section, section.testsLayout, section.testsCard, section.openTestsImage);
        }
    }
}
