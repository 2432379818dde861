package app.competency.ui;

import android.view.View;

/**
 * Toggles the online course card: expands it when its layout is GONE, otherwise collapses it using
 * the same three views.
 */
public class FragmentOnlineCourseToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment section;
    public FragmentOnlineCourseToggleListener(MyJourneyFragment section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        if (section.onlineCourseLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(section, section.onlineCourseLayout, section.onlineCourseCard, section.openOnlineCourseImage);
        } else {
            MyJourneyFragment.collapseCard(section, section.onlineCourseLayout, section.onlineCourseCard, section.openOnlineCourseImage);
        }
    }
}
