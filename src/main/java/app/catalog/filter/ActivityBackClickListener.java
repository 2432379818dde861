/*
 * Click listener that checks connectivity through AppUtils and, when the device is offline, shows
 * the no-network dialog using the activity's context; when online, a click does nothing.
 */
package app.catalog.filter;

import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.course.view.CatalogDetailActivity;

public class ActivityBackClickListener implements View.OnClickListener {
    public final CatalogDetailActivity activity;

    @Override
    public void onClick(View view) {
        if(!AppUtils.isNetworkConnected(activity.context)) {
            AppUtils.showNoNetworkDialog(activity.context);
        }
    }

    public ActivityBackClickListener(CatalogDetailActivity activity) {

        this.activity = activity;
    }
}
