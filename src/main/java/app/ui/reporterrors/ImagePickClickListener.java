/*
 * Starts the activity's file picker when a view is tapped, but only while the device is online and
 * read-external-storage permission is already granted.
 */
package app.ui.reporterrors;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;

import app.common.util.AppUtils;

public final class ImagePickClickListener implements View.OnClickListener {
    public final ActivityReportErrors activity;

    public ImagePickClickListener(ActivityReportErrors activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtils.isNetworkConnected(activity.getApplicationContext())) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                activity.startFilePicker();
            } else {
                // Without the permission it asks for it; the answer reaches the activity's
                // permission-result callback with request code 101, and the picker is not opened
                // here.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
