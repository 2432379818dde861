package app.dashboard.ui;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Pager with one page per ProgramModel in events. The page count is read from events.size().
 */
public class DateEventPagerAdapter extends b.m.b.i0 {

    public ArrayList<ProgramModel> events = new ArrayList<>();

    public DateEventPagerAdapter(b.m.b.a0 fm, ArrayList<ProgramModel> eventList) {
        super(fm);
        // The caller's list reference is kept, so later changes to it change the pages. A null
        // list throws on the first count.
        this.events = eventList;
    }

    @Override
    public int c() {
        return events.size();
    }

    @Override
    public b.m.b.m m(int position) {
        b.m.b.m fragment = null;
        ProgramModel eventsList = events.get(position);
        Bundle extras = new Bundle();
        fragment = new CalendarEventFragment();
        // Each page receives its own event under the key "dateEventList".
        extras.putParcelable("dateEventList", eventsList);
        fragment.u0(extras);

        return fragment;
    }

}
