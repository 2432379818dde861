/*
 * Handles the submit button of a license dialog for one catalog item and calls static helpers on
 * DashboardFragment to open the SCO player, enroll or subscribe. The host fragment supplies the
 * context, the catalog node list and the selected index. The player opens
 * host.catalogNodes.get(host.selectedIndex) rather than the course field, so the host's selection
 * must match the dialog's course. Both branches check for a network connection first and show the
 * no-network dialog when there is none.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.features.UserSessionManager;
import com.excel.saksham.R;

/**
 * Submit handler of the license dialog. With enrollState 1 it launches the course subject to
 * its dates. Any other type enrolls or subscribes, and only Partner organizations pass the typed
 * license code.
 */
public class LicenseSubmitListener implements View.OnClickListener {
    public final CatalogItem course;
    public final Dialog dialog;
    public final EditText licenseField;
    public final DashboardFragment host;

    public LicenseSubmitListener(DashboardFragment host, CatalogItem course, Dialog dialog, EditText licenseField) {
        this.host = host;
        this.course = course;
        this.dialog = dialog;
        this.licenseField = licenseField;
    }

    @Override
    public void onClick(View view) {
        // In this branch the dialog is dismissed after the checks whatever the outcome, including
        // when the device is offline.
        if (course.details.enrollState == 1) {
            if (AppUtils.isNetworkConnected(host.requireContext())) {
                // When both dates are null, nothing launches and the dialog simply closes.
                // Otherwise any null date is passed to the AppUtils checks as it is.
                if (course.details.startDate != null || course.details.endDate != null) {
                    boolean expiredProductPlay = false;
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(host.requireContext());
                    // The preference "allowLaunchOfExpiredProgram" defaults to false when it is
                    // absent. It only matters once the end date has passed.
                    expiredProductPlay = settings.getBoolean("allowLaunchOfExpiredProgram", expiredProductPlay);
                    if (!AppUtils.isDateStarted(course.details.startDate) || !AppUtils.isDateNotExpired(course.details.endDate)) {
                        // A future start date takes precedence, so the not-started message shows
                        // even when the end date has also passed.
                        if (!AppUtils.isDateStarted(course.details.startDate)) {
                            AppUtils.showTwoButtonDialog(host.getActivity(), host.getContext().getString(R.string.course_not_started), host.getContext().getString(R.string.info), host.getContext().getString(R.string.ok), null, null, null);
                        } else if (!AppUtils.isDateNotExpired(course.details.endDate)) {
                            if (expiredProductPlay) {
                                DashboardFragment.openScoPlayer(host, host.catalogNodes.get(host.selectedIndex));
                            } else {
                                AppUtils.showTwoButtonDialog(host.getActivity(), host.getContext().getString(R.string.course_enDate_reached), host.getContext().getString(R.string.info), host.getContext().getString(R.string.ok), null, null, null);
                            }
                        }
                    } else {
                        DashboardFragment.openScoPlayer(host, host.catalogNodes.get(host.selectedIndex));
                    }
                }
            } else {
                AppUtils.showNoNetworkDialog(host.requireContext());
            }
            dialog.dismiss();
        } else {
            if (AppUtils.isNetworkConnected(host.requireContext())) {
                String userType = UserSessionManager.getInstance(host.getActivity()).getOrganizationType();
                // The comparison ignores case, so "partner" also counts.
                if (userType.equalsIgnoreCase("Partner")) {
                    String licenseCode = licenseField.getText().toString().trim();
                    // An empty code after trimming shows a toast and leaves the dialog open so the
                    // user can type a code.
                    if (licenseCode.equals("") || licenseCode.length() == 0) {
                        Toast.makeText(host.getActivity(), host.getActivity().getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        // Any enrollable value other than the string "0", including null, enrolls.
                        // Only exactly "0" subscribes.
                        if (!"0".equals(course.details.enrollable))
                            DashboardFragment.enrollUserToProduct(host, course.details.productCode, course.details.productId, licenseCode);
                        else
                            DashboardFragment.subscribeCourse(host, course.details.productCode, course.details.productId, licenseCode);
                    }
                } else {
                    // Users who are not Partners skip the license field and send an empty code.
                    dialog.dismiss();
                    if (!"0".equals(course.details.enrollable))
                        DashboardFragment.enrollUserToProduct(host, course.details.productCode, course.details.productId, "");
                    else
                        DashboardFragment.subscribeCourse(host, course.details.productCode, course.details.productId, "");
                }
            } else {
                // Offline, this branch dismisses the dialog before showing the no-network dialog.
                dialog.dismiss();
                AppUtils.showNoNetworkDialog(host.requireContext());
            }
        }
    }
}
