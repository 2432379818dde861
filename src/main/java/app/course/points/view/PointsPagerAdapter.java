/*
 * Supplies the pages of a tabbed pager from a list of tab entries, so the page count and page
 * order follow the list exactly.
 */
package app.course.points.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.excel.mlearn.excelearn.course.view.asset_points_view.MyPointsDetailActivity;

import java.util.List;

public class PointsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and read on every call, so changing the list changes what the pager reports; a
     * PagerAdapter must be told of such changes through notifyDataSetChanged.
     */
    public List<MyPointsDetailActivity.TabInfo> fragments;

    public PointsPagerAdapter(FragmentManager fm, List<MyPointsDetailActivity.TabInfo> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already held in the entry instead of creating one, so each position
        // maps to a fixed instance.
        return fragments.get(position).fragment;
    }
}
