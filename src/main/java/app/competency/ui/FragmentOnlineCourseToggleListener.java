/*
 * Toggles the fragment's online course section on click. A GONE layout is expanded through
 * MyJourneyFragment.expandCard; any other state collapses it through collapseCard, together with
 * its card and arrow.
 */
package app.competency.ui;

import android.view.View;

public class FragmentOnlineCourseToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment fragment;
    public FragmentOnlineCourseToggleListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.onlineCourseLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(fragment, fragment.onlineCourseLayout, fragment.onlineCourseCard, fragment.openOnlineCourseImage);
        } else {
            MyJourneyFragment.collapseCard(fragment, fragment.onlineCourseLayout, fragment.onlineCourseCard, fragment.openOnlineCourseImage);
        }
    }
}
