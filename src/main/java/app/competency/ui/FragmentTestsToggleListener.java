/*
 * Toggles the fragment's tests section: when it is GONE it is expanded with
 * MyJourneyFragment.expandCard, otherwise it is collapsed with collapseCard, passing the tests
 * card and arrow image.
 */
package app.competency.ui;

import android.view.View;

public class FragmentTestsToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment fragment;
    public FragmentTestsToggleListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.testsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(fragment, fragment.testsLayout, fragment.testsCard, fragment.openTestsImage);
        } else {
            MyJourneyFragment.collapseCard(fragment, fragment.testsLayout, fragment.testsCard, fragment.openTestsImage);
        }
    }
}
