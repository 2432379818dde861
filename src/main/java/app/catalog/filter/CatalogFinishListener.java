/*
 * Click handler that closes the CatalogActivity it was built with, so any view it is attached to
 * works as a back or close control.
 */
package app.catalog.filter;

import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public final class CatalogFinishListener implements View.OnClickListener {
	public final CatalogActivity activity;

	public CatalogFinishListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
