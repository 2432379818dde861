/*
 * Confirms an unenrollment from a dialog. The dialog closes first. When online, a loading message
 * appears and a request carrying the app code, user ID and product ID of the chosen catalog item
 * goes to the unenroll URL. Offline, only the no-network dialog appears.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.view.View;

import app.api.SessionAwareRequest;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class UnenrollClickListener2 implements View.OnClickListener {

    public final Dialog dialog;
    public final CatalogItem enrollment;
    public final DashboardFragment host;

    public UnenrollClickListener2(DashboardFragment host, Dialog dialog, CatalogItem enrollment) {
        this.host = host;
        this.dialog = dialog;
        this.enrollment = enrollment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the network check, so it closes on both paths.
        dialog.dismiss();
        if (AppUtils.isNetworkConnected(host.getActivity())) {
            LoadingDialogManager.showDialog(host.getActivity(), "Please wait unenrolling...");
            JSONObject request = new JSONObject();
            try {
                UserSessionManager session = UserSessionManager.getInstance(host.getActivity());
                request.put("appCode", enrollment.details.appCode);
                request.put("userID", session.getUserId());
                request.put("ProductID", enrollment.details.productId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is also handed over wrapped as a string under "jsonRequest"
            JSONObject payload = new JSONObject();
            try {
                // request.toString() captures the fields as they are at this point, so the wrapped
                // copy matches the body sent below.
                payload.put("jsonRequest", request.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same request object is the body, while host.className and the
            // "unenroll_programs" tag travel with it for routing the reply.
            new SessionAwareRequest(host.getActivity(), host.className, "unenroll_programs", payload)
                    .send(RequestType.JSON_OBJECT, 1, AppConstants.UNENROLL_PROGRAMS_URL, request);
        } else {
            AppUtils.showNoNetworkDialog(host.getActivity());
        }
    }
}
