/*
 * Supplies four pager pages: position 0 is a HomeContainerFragment, 1 is a WebMeetingsFragment, 2
 * is a ComingSoonFragment, and 3 (or any other position) is another HomeContainerFragment.
 */
package app.dashboard.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.evnerel.live.WebMeetingsFragment;

public class MeetingPagerAdapter extends FragmentStatePagerAdapter {
    public String meetingId;

    public MeetingPagerAdapter(FragmentManager fm, String meetingId) {
        super(fm);
        this.meetingId = meetingId;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0: {
                return new HomeContainerFragment();
            }
            case 1: {
                new WebMeetingsFragment();
                fragment = new WebMeetingsFragment();
                Bundle args = new Bundle();
                // The WebMeetingsFragment receives the stored meetingId as its "meetingId"
                // argument. FragmentStatePagerAdapter calls getItem only when a page has no
                // existing instance, so each call builds a fresh fragment and Bundle.
                args.putString("meetingId", meetingId);
                fragment.setArguments(args);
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
