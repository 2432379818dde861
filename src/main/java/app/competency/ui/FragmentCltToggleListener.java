/*
 * Toggles the fragment's CLT details section: when it is GONE it is expanded with
 * MyJourneyFragment.expandCard, otherwise it is collapsed with collapseCard, using the section's
 * card and arrow image.
 */
package app.competency.ui;

import android.view.View;

public class FragmentCltToggleListener implements  View.OnClickListener{
    public final MyJourneyFragment fragment;
    public FragmentCltToggleListener(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cltDetailsLayout.getVisibility() == View.GONE) {
            MyJourneyFragment.expandCard(fragment, fragment.cltDetailsLayout, fragment.cltCard, fragment.openCltImage);
        } else {
            MyJourneyFragment.collapseCard(fragment, fragment.cltDetailsLayout, fragment.cltCard, fragment.openCltImage);
        }
    }
}
