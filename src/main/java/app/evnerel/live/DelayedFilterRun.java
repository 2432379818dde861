/*
 * Runs from the handler that ApplyFilterClick posts to. It picks one of the fragment's four group
 * lists by tabIndex and hands it to showMeetingGroups.
 */
package app.evnerel.live;

import java.util.ArrayList;

public class DelayedFilterRun implements Runnable {
    public final WebMeetingsFragment fragment;
    public final int tabIndex;

    public DelayedFilterRun(WebMeetingsFragment fragment, int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        // Clears any still-pending post of this runnable before the list is shown.
        fragment.refreshHandler.removeCallbacks(fragment.pendingRunnable);
        ArrayList<DateWiseItem> listToShow = new ArrayList<>();
        // An index outside 0 to 3 matches no case, so the new empty list is shown.
        switch (tabIndex) {
            case 0: listToShow = fragment.allGroups; break;
            case 1: listToShow = fragment.ongoingGroups; break;
            case 2: listToShow = fragment.upcomingGroups; break;
            case 3: listToShow = fragment.expiredGroups; break;
        }
        fragment.showMeetingGroups(listToShow);
    }
}
