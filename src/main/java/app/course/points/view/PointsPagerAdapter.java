package app.course.points.view;

import b.m.b.i0;

import com.excel.mlearn.excelearn.course.view.asset_points_view.MyPointsDetailActivity;

import java.util.List;

/**
 * Pages come straight from fragments by index, so list order is page order and the page count
 * follows the list size.
 */
public class PointsPagerAdapter extends i0 {

    public List<MyPointsDetailActivity.TabInfo> fragments;

    public PointsPagerAdapter(b.m.b.a0 fm, List<MyPointsDetailActivity.TabInfo> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public b.m.b.m m(int position) {
        return fragments.get(position).fragment;
    }
}
