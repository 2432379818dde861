package app.dashboard.ui;

import android.os.Bundle;

import app.evnerel.live.WebMeetingsFragment;

/**
 * Four-page pager. meetingId is passed only to the WebMeetingsFragment page.
 */
public class MeetingPagerAdapter extends b.m.b.i0 {
    public String meetingId;

    public MeetingPagerAdapter(b.m.b.a0 fm, String meetingId) {
        super(fm);
        this.meetingId = meetingId;
    }

    @Override
    public int c() {
        // Page 3 has no case of its own and falls to default, which builds another
        // HomeContainerFragment like page 0.
        return 4;
    }

    @Override
    public b.m.b.m m(int position) {
        b.m.b.m fragment = null;

        switch (position) {
            case 0: {
                return new HomeContainerFragment();
            }
            case 1: {
                new WebMeetingsFragment();
                fragment = new WebMeetingsFragment();
                Bundle args = new Bundle();
                args.putString("meetingId", meetingId);
                fragment.u0(args);
                return fragment;
            }
            case 2: {
                return new ComingSoonFragment();
            }
            default:
                return new HomeContainerFragment();
        }
    }
}
