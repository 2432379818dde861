/*
 * Confirms unenrolment from the main catalog screen. The click closes the confirmation dialog
 * first. When online it shows a loading dialog and posts an unenroll_programs request with
 * appCode, session user id and ProductID. When offline it shows the no-network dialog. It matches
 * the search-screen listener but takes its context and activityName from CatalogActivity.
 */
package app.catalog.filter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.api.SessionAwareRequest;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnenrollListener implements View.OnClickListener {
	public final CatalogActivity activity;
	public final Dialog dialog;
	public final CatalogItem catalogItem;

	public UnenrollListener(CatalogActivity activity, Dialog dialog, CatalogItem catalogItem) {
		this.activity = activity;
		this.dialog = dialog;
		this.catalogItem = catalogItem;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (AppUtils.isNetworkConnected(activity.context)) {
			LoadingDialogManager.showDialog(activity.context,
					"Please wait unenrolling...");
			unEnrollProgramsFunction(activity, catalogItem);
		} else {
			AppUtils.showNoNetworkDialog(activity.context);
		}
	}

	/**
	 * Only the application context of the activity parameter is used here, for the session lookup;
	 * the request itself uses the field activity's context and activityName.
	 */
	private void unEnrollProgramsFunction(Activity activity, CatalogItem catalogItem) {
		JSONObject jsonRequest  = new JSONObject();
		JSONObject jsonRequestData  = new JSONObject();
		// If any put fails, the exception is logged and the remaining keys are left out, yet the
		// request is still sent.
		try {
			UserSessionManager logindeta = UserSessionManager.getInstance(activity.getApplicationContext());
			jsonRequest.put("appCode", catalogItem.details.appCode);
			jsonRequest.put("userID", logindeta.getUserId());
			jsonRequest.put("ProductID", catalogItem.details.productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// jsonRequestData carries the body as a string under "jsonRequest" for the
			// constructor, while send gets the original jsonRequest object.
			jsonRequestData.put("jsonRequest", jsonRequest.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this.activity.context, this.activity.activityName, "unenroll_programs", jsonRequestData);
		sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.unenrollUrl, jsonRequest);
	}
}
