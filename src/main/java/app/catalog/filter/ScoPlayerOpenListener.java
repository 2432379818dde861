/*
 * Opens the SCO player for the course on the detail screen when online, ignoring products whose
 * productTypeId is "1" in any case. When offline it shows the no-network dialog.
 */
package app.catalog.filter;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.course.player.listener.CourseContext;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.course.view.CatalogDetailActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public final class ScoPlayerOpenListener implements View.OnClickListener {
	public final CatalogDetailActivity activity;

	public ScoPlayerOpenListener(CatalogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppUtils.isNetworkConnected(activity.context)) {
			if(!activity.courseElement.details.productTypeId.equalsIgnoreCase("1")) {
				Intent scoPlayerIntent = new Intent(activity.context, ScoPlayer.class);
				CourseContext playerInput = new CourseContext();
				// The player receives a CourseContext holding the session user id and the course
				// id, plus productTypeId as its own extra.
				playerInput.userId = UserSessionManager.getInstance(activity.context).getUserId();
				playerInput.courseId = activity.courseElement.details.courseId;
				scoPlayerIntent.putExtra("productTypeId", activity.courseElement.details.productTypeId);
				scoPlayerIntent.putExtra("input", playerInput);
				activity.startActivity(scoPlayerIntent);
			}
		} else {
			AppUtils.showNoNetworkDialog(activity.context);
		}
	}
}
