/*
 * Handles the action button of a catalog item dialog on the advanced search screen, choosing
 * between launching an enrolled course and enrolling in one. For an enrolled item, it checks the
 * start and end dates and then either launches the player or shows an alert. Otherwise it enrolls
 * the user in a program or subscribes them to a course; partner users must first give a license
 * code in the dialog's text field. Each path needs the network and shows the no-network dialog
 * without it.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;
import com.excel.saksham.R;

import app.catalog.model.CatalogDetails;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.features.UserSessionManager;

public class LaunchCourseClickListener
implements View.OnClickListener {
    public final AdvanceSearchActivity activity;
    public final CatalogItem catalogItem;
    public final Dialog dialog;
    public final EditText editText;

    public LaunchCourseClickListener(AdvanceSearchActivity advanceSearchActivity, CatalogItem catalogItem, Dialog dialog, EditText editText) {
        this.activity = advanceSearchActivity;
        this.catalogItem = catalogItem;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Only status 1 counts as enrolled; any other value takes the enrollment path.
        if (catalogItem.details.enrollmentStatus == 1) {
            if (AppUtils.isNetworkAvailable(activity.context)) {
                CatalogDetails details = catalogItem.details;
                // When both dates are null, nothing is launched, but the dialog is still dismissed
                // below.
                if (details.startDate != null || details.endDate != null) {
                    // Read from the default shared preferences. If the setting is absent it reads
                    // as false, so expired programs are blocked unless it is stored as true.
                    boolean allowExpired = PreferenceManager.getDefaultSharedPreferences(activity.context)
                            .getBoolean("allowLaunchOfExpiredProgram", false);
                    String startDate = catalogItem.details.startDate;
                    String endDate = catalogItem.details.endDate;
                    Log.d("stDate:", startDate + ".. enDate:" + endDate);
                    // Outcomes: if not started, the not-started alert shows whatever the end date.
                    // If started but expired, the player launches only when allowExpired is true;
                    // otherwise the end-reached alert shows. If started and not expired, the
                    // player launches.
                    if (!AppUtils.isDateStarted(startDate) || !AppUtils.isDateNotExpired(endDate)) {
                        if (!AppUtils.isDateStarted(startDate)) {
                            AppUtils.showAlertDialog(activity.context, activity.getResources().getString(R.string.course_not_started),
                                    activity.context.getString(R.string.info), activity.context.getString(R.string.ok), null, null, null);
                        } else if (!AppUtils.isDateNotExpired(endDate)) {
                            if (allowExpired) {
                                // The launched entry comes from the activity's programItems at
                                // selectedIndex, so selectedIndex must point at the item this
                                // dialog shows.
                                AdvanceSearchActivity.launchScoPlayer(activity, activity.programItems.get(activity.selectedIndex));
                            } else {
                                AppUtils.showAlertDialog(activity.context, activity.getResources().getString(R.string.course_enDate_reached),
                                        activity.context.getString(R.string.info), activity.context.getString(R.string.ok), null, null, null);
                            }
                        }
                    } else {
                        AdvanceSearchActivity.launchScoPlayer(activity, activity.programItems.get(activity.selectedIndex));
                    }
                }
            } else {
                AppUtils.showNoNetworkDialog(activity.context);
            }
            // Reached after every enrolled-path outcome, including the offline one, so the dialog
            // always closes there.
            dialog.dismiss();
        } else if (AppUtils.isNetworkAvailable(activity.context)) {
            // partners must enter a license code to enroll
            if (UserSessionManager.getInstance(activity).getUserType().equalsIgnoreCase("Partner")) {
                String licenseCode = editText.getText().toString().trim();
                // trim turns whitespace-only input into an empty string. Returning here keeps the
                // dialog open so the user can enter a code.
                if (licenseCode.equals("") || licenseCode.length() == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                CatalogDetails details = catalogItem.details;
                // Programs go through enrollUserToProduct and other items through subscribeCourse.
                // Each call gets the catalog id, the product id and the license code.
                if (details.isProgram) {
                    AdvanceSearchActivity.enrollUserToProduct(activity, details.catalogId, details.productId, licenseCode);
                } else {
                    AdvanceSearchActivity.subscribeCourse(activity, details.catalogId, details.productId, licenseCode);
                }
            } else {
                dialog.dismiss();
                CatalogDetails details = catalogItem.details;
                if (details.isProgram) {
                    // Non-partner users enroll with an empty license code.
                    AdvanceSearchActivity.enrollUserToProduct(activity, details.catalogId, details.productId, "");
                } else {
                    AdvanceSearchActivity.subscribeCourse(activity, details.catalogId, details.productId, "");
                }
            }
        } else {
            dialog.dismiss();
            AppUtils.showNoNetworkDialog(activity.context);
        }
    }
}
