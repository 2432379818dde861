/*
 * Handles a pick in the activity's drop-down list of tabs by closing the drop-down and selecting
 * the tab at the picked position.
 */
package app.course.points.view;

import android.view.View;
import android.widget.AdapterView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.MyPointsDetailActivity;

public class ScrollToPageItemListener implements AdapterView.OnItemClickListener {

    public final MyPointsDetailActivity activity;

    public ScrollToPageItemListener(MyPointsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception thrown here is printed and swallowed. One case is getTabAt returning null
        // for a position past the last tab.
        try {
            activity.dropDownPopup.dismiss();
            // Scrolls the tab strip horizontally by its own width before the tab is selected.
            activity.tabLayout.setScrollX(activity.tabLayout.getWidth());
            activity.tabLayout.getTabAt(position).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
