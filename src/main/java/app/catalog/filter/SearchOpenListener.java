/*
 * Click handler on the catalog screen that opens CatalogSearchActivity when the device is online,
 * and otherwise shows the no-network dialog instead.
 */
package app.catalog.filter;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;
import com.excel.mlearn.excelearn.course.view.CatalogSearchActivity;

public final class SearchOpenListener implements View.OnClickListener {
	public final CatalogActivity activity;

	public SearchOpenListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AppUtils.isNetworkConnected(activity.context)) {
			activity.startActivity(new Intent(activity.context, CatalogSearchActivity.class));
		} else {
			AppUtils.showNoNetworkDialog(activity.context);
		}
	}
}
