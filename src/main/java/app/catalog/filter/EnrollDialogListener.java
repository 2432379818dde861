/*
 * Handles the confirm button of the enrol dialog on the catalog search screen. For an item with
 * enrollmentStatus 1 it checks the network and the item's start and end dates, then either
 * launches the course through CatalogSearchActivity or shows an info dialog. For any other status
 * it enrols or subscribes the user, sending a licence code typed into the dialog only for Partner
 * organisations. The course launched is the item at the activity's selectedPosition in its
 * catalogItems list, so that position must point at the tapped row before this click runs.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.course.view.CatalogSearchActivity;
import com.excel.saksham.R;

public class EnrollDialogListener implements View.OnClickListener {
	public final CatalogSearchActivity activity;
	public final CatalogItem catalogItem;
	public final Dialog dialog;
	public final EditText licenseInput;

	public EnrollDialogListener(CatalogSearchActivity activity, CatalogItem catalogItem, Dialog dialog, EditText licenseInput) {
		this.activity = activity;
		this.catalogItem = catalogItem;
		this.dialog = dialog;
		this.licenseInput = licenseInput;
	}

	@Override
	public void onClick(View v) {	
		// enrollmentStatus 1 goes through the date checks and may launch the player. Any other type
		// enrolls or subscribes the user.
		if(catalogItem.details.enrollmentStatus == 1) {
			if(AppUtils.isNetworkConnected(activity.appContext)) {
				// With neither date set nothing is launched and no message is shown; the dialog is
				// just dismissed below.
				if(catalogItem.details.startDate != null || catalogItem.details.endDate != null) {
					final SharedPreferences launch_sp = PreferenceManager.getDefaultSharedPreferences(activity.appContext);
					// Read from the default shared preferences; a missing key gives false, which
					// blocks launching a course whose end date has passed.
					final boolean allowCourseLaunch = launch_sp.getBoolean("allowLaunchOfExpiredProgram", false);
	
					String startDate = catalogItem.details.startDate;
					String endDate = catalogItem.details.endDate;
	
					// Three outcomes: started and not expired launches at once; started but
					// expired launches only when the preference allows it; not started shows the
					// "not started" info dialog.
					if (AppUtils.isDateStarted(startDate)) {
						if (!AppUtils.isDateNotExpired(endDate)) {
							if(allowCourseLaunch) {
								CatalogSearchActivity.launchCourse(activity, activity.catalogItems.get(activity.selectedPosition));
							} else {
								AppUtils.showTwoButtonDialog(activity.appContext, activity.getResources().getString(R.string.course_enDate_reached) , activity.appContext.getString(R.string.info), activity.appContext.getString(R.string.ok), null, null, null);
							}
						} else {
							CatalogSearchActivity.launchCourse(activity, activity.catalogItems.get(activity.selectedPosition));
						}
					} else {
						AppUtils.showTwoButtonDialog(activity.appContext, activity.getResources().getString(R.string.course_not_started) , activity.appContext.getString(R.string.info), activity.appContext.getString(R.string.ok), null, null, null);
					}
				}
			} else {
				AppUtils.showNoNetworkDialog(activity.appContext);
			}	
		    
			// Reached on every enrollmentStatus 1 path, including the offline one.
			dialog.dismiss();
		} else {
			if(AppUtils.isNetworkConnected(activity.appContext)) {
				// The organisation type is compared ignoring case, so "partner" also counts; every
				// other type enrols with an empty licence code.
				if(UserSessionManager.getInstance(activity).getOrganizationType().equalsIgnoreCase("Partner")) {
					String licenseCode = licenseInput.getText().toString().trim();
					// The input is trimmed first, so a code of only spaces counts as empty; the
					// dialog stays open here so the user can type a code and tap again.
					if(licenseCode.equals("") || licenseCode.length() == 0) {
						Toast.makeText(activity, activity.getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
					} else {
						dialog.dismiss();
						// isEnrollable picks the call: true goes to enrollUserToProduct, false to
						// subscribeCourse, both with the same product code, id and licence.
						if(catalogItem.details.isEnrollable) {
							CatalogSearchActivity.enrollUserToProduct(activity, catalogItem.details.productCode, catalogItem.details.productId, licenseCode);
						} else {
							CatalogSearchActivity.subscribeCourse(activity, catalogItem.details.productCode, catalogItem.details.productId, licenseCode);
						}
					}
				} else {
					dialog.dismiss();
					if(catalogItem.details.isEnrollable) {
						CatalogSearchActivity.enrollUserToProduct(activity, catalogItem.details.productCode, catalogItem.details.productId, "");
					} else {
						CatalogSearchActivity.subscribeCourse(activity, catalogItem.details.productCode, catalogItem.details.productId, "");
					}
				}
			} else {
				// Offline on this branch, the dialog is closed before the no-network dialog so the
				// two are not stacked.
				dialog.dismiss();
				AppUtils.showNoNetworkDialog(activity.appContext);
			}
		}
	}
}
