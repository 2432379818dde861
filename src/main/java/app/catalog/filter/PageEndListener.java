/*
 * When progress is reported and the device is online, this loads the next catalog page. It does so
 * only if no load is running and the activity's totalCount equals 10, bumping pageNo before the
 * call.
 */
package app.catalog.filter;

import app.common.util.AppUtils;
import app.common.util.ProgressListener;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public final class PageEndListener implements ProgressListener {
	public final CatalogActivity activity;

	public PageEndListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(int progress) {
		if (AppUtils.isNetworkConnected(activity.context)) {
			if ((activity.totalCount == 10) && (!activity.isLoading)) {
				activity.pageNo++;
				activity.loadCatalogPage();
			}
		}
	}
}
