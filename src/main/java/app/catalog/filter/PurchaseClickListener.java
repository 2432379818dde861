/*
 * Acts on the purchase button of a catalog item's dialog, reading the item's details and the
 * activity's shared state. With no network, both branches show the no-network dialog. Launchable
 * items are checked against their start and end dates, and a stored preference can allow expired
 * ones. Other items go to enroll or subscribe on the activity, with a typed license key only for
 * partner organizations.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;
import com.excel.saksham.R;

/**
 * Handles the purchase button in the item dialog. Items with enrollStatus 1 are launched, subject to
 * their dates; all other items are enrolled or subscribed.
 */
public class PurchaseClickListener implements View.OnClickListener{

    public final CatalogActivity activity;
    public final CatalogItem catalogState;
    public final Dialog dialog;
    /**
     * Only read for partner organizations, as the field where the license key is typed.
     */
    public final EditText licenseInput;

    public PurchaseClickListener(CatalogActivity activity, CatalogItem catalogState, Dialog dialog, EditText licenseInput) {
        this.activity = activity;
        this.catalogState = catalogState;
        this.dialog = dialog;
        this.licenseInput = licenseInput;
    }


    @Override
    public void onClick(View view) {
        // For enrollStatus 1 the dialog is always dismissed, even with no network or a refused launch.
        if (catalogState.details.enrollStatus == 1) {
            if (!AppUtils.isNetworkConnected(activity.context)) {
                AppUtils.showNoNetworkDialog(activity.context);
            } else {
                if (catalogState.details.startDate != null || catalogState.details.endDate != null) {
                    // The preference defaults to false, so expired programs are refused unless the
                    // key has been stored as true.
                    boolean allowExpiredProgramLaunch = PreferenceManager.getDefaultSharedPreferences(activity.context).getBoolean("allowLaunchOfExpiredProgram", false);
                    String startDate = catalogState.details.startDate;
                    String endDate = catalogState.details.endDate;
                    if (AppUtils.isDateStarted(startDate) && AppUtils.isDateNotExpired(endDate)) { //program is neither expired nor not started yet
                        // launchCourse receives the activity's list entry at selectedPosition, so
                        // that index must match the item this dialog shows.
                        CatalogActivity.launchCourse(activity, activity.catalogItems.get(activity.selectedPosition));
                    } else {
                        // Not started takes precedence: a program whose start lies in the future
                        // shows this message even if its end date has also passed.
                        if (!AppUtils.isDateStarted(startDate)) {
                            AppUtils.showTwoButtonDialog(activity.context, activity.getResources().getString(R.string.course_not_started), activity.context.getString(R.string.info), activity.context.getString(R.string.ok), null, null, null);
                        } else if (!AppUtils.isDateNotExpired(endDate)) { //program is expired
                            // For example, with the end date already past and the preference true
                            // the course still launches; with false the end-date message appears.
                            if (allowExpiredProgramLaunch) {
                                CatalogActivity.launchCourse(activity, activity.catalogItems.get(activity.selectedPosition));
                            } else {
                                AppUtils.showTwoButtonDialog(activity.context, activity.getResources().getString(R.string.course_enDate_reached), activity.context.getString(R.string.info), activity.context.getString(R.string.ok), null, null, null);
                            }
                        }
                    }
                }
            }
            dialog.dismiss();
        } else {
            // Here the dialog closes before the network dialog appears, while the launch branch
            // closes it afterwards.
            if (!AppUtils.isNetworkConnected(activity.context)) {
                dialog.dismiss();
                AppUtils.showNoNetworkDialog(activity.context);
            } else {
                // Partner organizations must type a license key; other organizations skip the
                // input and send an empty key.
                if (UserSessionManager.getInstance(activity).getOrganizationType().equalsIgnoreCase("Partner")) {
                    String licenseKey = licenseInput.getText().toString().trim();
                    // Input is trimmed first, so a key of only spaces counts as empty; the Toast
                    // leaves the dialog open so the user can retry.
                    if (licenseKey.equals("") || licenseKey.length() == 0) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        // enrollUserToProduct is used when a license is required and
                        // subscribeCourse otherwise, both given the same product id, code and key.
                        if (catalogState.details.requiresLicense) {
                            CatalogActivity.enrollUserToProduct(activity, catalogState.details.productId, catalogState.details.productCode, licenseKey);
                        } else {
                            CatalogActivity.subscribeCourse(activity, catalogState.details.productId, catalogState.details.productCode, licenseKey);
                        }
                    }
                } else {
                    dialog.dismiss();
                    if (catalogState.details.requiresLicense) {
                        CatalogActivity.enrollUserToProduct(activity, catalogState.details.productId, catalogState.details.productCode, "");
                    } else {
                        CatalogActivity.subscribeCourse(activity, catalogState.details.productId, catalogState.details.productCode, "");
                    }
                }
            }
        }
    }
}
