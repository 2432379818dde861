/*
 * Opens the points detail screen for a tapped row of the program points list. The row's item is
 * read from the tag that ProgramPointsAdapter sets on the row's root view. The adapter's shared
 * lastClickTime debounces taps across all rows.
 */
package app.course.points.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.asset_points_view.CoursePointsDetailsActivity;

import app.course.points.model.PointsDetailItem;
import app.common.util.AppUtils;

public class CoursePointsClickListener implements View.OnClickListener {

    public final ProgramPointsAdapter.ProgramPointsViewHolder holder;

    public CoursePointsClickListener(ProgramPointsAdapter.ProgramPointsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ProgramPointsAdapter programPointsAdapter = holder.getAdapter();
        // The tag is set in onBindViewHolder, so this cast relies on the row having been bound by
        // ProgramPointsAdapter.
        PointsDetailItem returnNavigationItem = (PointsDetailItem) holder.binding.getRoot().getTag();
        if (! AppUtils.isNetworkConnected(programPointsAdapter.context)) {
            AppUtils.showNoNetworkDialog(programPointsAdapter.context);
        } else {
            // ignore items without points and taps within one second of the last one
            if (! (returnNavigationItem.points.equals("0") || (SystemClock.elapsedRealtime() - programPointsAdapter.lastClickTime) < 1000L)) {
                // Stored only when a detail screen is actually opened, so ignored taps do not
                // extend the one-second window. Example: a tap at 5000 ms opens the screen, one at
                // 5600 ms is ignored, and one at 6100 ms opens it again.
                programPointsAdapter.lastClickTime = (int) SystemClock.elapsedRealtime();
                Intent intent = new Intent(programPointsAdapter.context, CoursePointsDetailsActivity.class);
                // putExtra accepts the item only because PointsDetailItem is Serializable or
                // Parcelable; the receiving screen reads it back under this key.
                intent.putExtra("pointsDetails", returnNavigationItem);
                programPointsAdapter.context.startActivity(intent);
            }
        }
    }
}
