/*
 * Supplies one CalendarEventFragment page per ProgramModel in the list. Each page gets its model
 * as the "dateEventList" parcelable argument.
 */
package app.dashboard.ui;

import android.os.Bundle;

import java.util.ArrayList;

public class DateEventPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public ArrayList<ProgramModel> events = new ArrayList<>();

    public DateEventPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<ProgramModel> eventList) {
        super(fm);
        // The caller's list replaces the default empty list by reference. Later changes to that
        // list change the page count, and a null list makes getCount throw.
        this.events = eventList;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        androidx.fragment.app.Fragment fragment = null;
        ProgramModel eventsList = events.get(position);
        Bundle extras = new Bundle();
        fragment = new CalendarEventFragment();
        extras.putParcelable("dateEventList", eventsList);
        fragment.setArguments(extras);

        return fragment;
    }

}
