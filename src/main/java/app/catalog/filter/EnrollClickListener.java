/*
 * Handles a click inside an enrollment dialog from CatalogFragment and chooses between launching
 * an entry and enrolling in it based on course.detail.enrollmentState. With state 1 it checks the
 * start and end dates, then either launches the item at host.selectedPosition in host.programs or
 * shows why it cannot. With any other state it enrolls a program or subscribes a course through
 * CatalogFragment's static helpers, and partner organizations must first type a licence code. Both
 * paths show the no-network dialog when offline.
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

import com.excel.saksham.R;

public class EnrollClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final CatalogFragment host;
    public final CatalogItem course;
    public final EditText licenseInput;

    @Override
    public void onClick(View view) {
        // State 1 takes the launch path, and any other value takes the enrollment path.
        if (course.detail.enrollmentState == 1) {
            if (AppUtils.isNetworkConnected(host.context)){
                // A launch is considered only when at least one date is set. If both dates are
                // null, nothing is launched or shown, although the dialog is still dismissed
                // below.
                if (course.detail.startDate != null || course.detail.endDate != null) {
                    // The preference defaults to false, so an expired entry is blocked unless
                    // allowLaunchOfExpiredProgram has been stored as true.
                    boolean allowExpiredProgram = PreferenceManager.getDefaultSharedPreferences(this.host.context).getBoolean("allowLaunchOfExpiredProgram", false);
                    String startDate = course.detail.startDate;
                    String endDate = course.detail.endDate;
                    if (AppUtils.isDateStarted(startDate) && AppUtils.isDateNotExpired(endDate)) {
                        CatalogFragment catalogDetailFragment = this.host;
                        // The launched entry comes from host.programs at host.selectedPosition,
                        // not from course, so the host's selection must point at this entry and be
                        // in range.
                        CatalogFragment.launchCourse(catalogDetailFragment, catalogDetailFragment.programs.get(this.host.selectedPosition));
                    } else if (!AppUtils.isDateStarted(startDate)) {
                        CatalogFragment catalogDetailFragment2 = this.host;
                        AppUtils.showTwoButtonDialog(catalogDetailFragment2.context, catalogDetailFragment2.requireContext().getString(R.string.course_not_started), this.host.context.getString(R.string.info), this.host.context.getString(R.string.ok), null, null, null);
                    } else if (!AppUtils.isDateNotExpired(endDate)) {
                        // Past the end date, the preference decides between launching anyway and
                        // showing the end-date message.
                        if (allowExpiredProgram) {
                            CatalogFragment catalogDetailFragment3 = this.host;
                            CatalogFragment.launchCourse(catalogDetailFragment3, catalogDetailFragment3.programs.get(this.host.selectedPosition));
                        } else {
                            CatalogFragment catalogDetailFragment4 = this.host;
                            AppUtils.showTwoButtonDialog(catalogDetailFragment4.context, catalogDetailFragment4.requireContext().getString(R.string.course_enDate_reached), this.host.context.getString(R.string.info), this.host.context.getString(R.string.ok), null, null, null);
                        }
                    }
                }
            }
            else {
                AppUtils.showNoNetworkDialog(host.context);
            }

            // In this branch the dialog is dismissed after every outcome, including the offline
            // case.
            this.dialog.dismiss();
        }
        else
        {
            if (AppUtils.isNetworkConnected(this.host.context)) {
                // The organization type is compared ignoring case, so "partner" in any casing also
                // requires a licence code.
                if (UserSessionManager.getInstance(host.getActivity()).getOrganizationType().equalsIgnoreCase("Partner")) {
                    String licence = licenseInput.getText().toString().trim();
                    // The code is trimmed first, so input of only spaces counts as empty. In that
                    // case a toast is shown and the dialog stays open for another try.
                    if (licence.equals("") || licence.length() == 0) {
                        Toast.makeText(host.getActivity(), host.getActivity().getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog is closed before the request helper is called.
                        dialog.dismiss();
                        // When isProgram is true, enrollProgram is called; otherwise
                        // subscribeCourse is. Both receive the program id, the program code and
                        // the licence.
                        if (course.detail.isProgram) {
                            CatalogFragment.enrollProgram(host, course.detail.programId, course.detail.programCode, licence);
                        } else {
                            CatalogFragment.subscribeCourse(host, course.detail.programId, course.detail.programCode, licence);
                        }
                    }
                } else {
                    // Organizations other than partners enroll with an empty licence string and no
                    // input check.
                    dialog.dismiss();
                    if (course.detail.isProgram) {
                        CatalogFragment.enrollProgram(host, course.detail.programId, course.detail.programCode, "");
                    } else {
                        CatalogFragment.subscribeCourse(host, course.detail.programId, course.detail.programCode, "");
                    }
                }
            } else {
                // Offline, the dialog is closed before the no-network dialog appears.
                dialog.dismiss();
                AppUtils.showNoNetworkDialog(host.context);
            }
        }
    }

    public EnrollClickListener(CatalogFragment host, CatalogItem course, Dialog dialog, EditText licenseInput) {

        this.host = host;
        this.course = course;
        this.dialog = dialog;
        this.licenseInput = licenseInput;
    }
}
