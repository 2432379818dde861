/*
 * Handles a click on a storage-permission dialog by opening the system settings screen that fits
 * the Android version, with results returned to the activity under fileRequestCode. On Android 11
 * and later, apps not on legacy storage go to the all-files access screen, while legacy-storage
 * apps get the activity's own permissionDialog. On Android 10 the app details screen opens.
 */
package app.ui.reporterrors;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;

import java.util.Arrays;

public class AllFilesAccessClickListener implements DialogInterface.OnClickListener {
    public final ActivityReportErrors activity;

    public AllFilesAccessClickListener(ActivityReportErrors activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!android.os.Environment.isExternalStorageLegacy()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    String pkg = activity.getApplicationContext().getPackageName();
                    // Builds "package:" followed by the app's package name so the settings screen
                    // opens for this app.
                    intent.setData(Uri.parse(String.format("package:%s", Arrays.copyOf(new Object[]{pkg}, 1))));
                    activity.startActivityForResult(intent, activity.fileRequestCode);
                } catch (Exception e) {
                    // If the per-app screen can't be started, the general all-files access list
                    // opens instead; finally dismisses the dialog on either path.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    activity.startActivityForResult(intent,activity.fileRequestCode);
                } finally {
                    dialogInterface.dismiss();
                }
            } else {
                this.activity.permissionDialog.show();
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android 10 nothing happens and the dialog stays open.
                return;
            }

            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri packagePermission = Uri.fromParts("package", activity.getPackageName(), (String) null);
            Log.v("packagePermission", "packagePermission" + packagePermission);
            intent.setData(packagePermission);
            activity.startActivityForResult(intent,activity.fileRequestCode);
            dialogInterface.dismiss();
        }

    }
}
