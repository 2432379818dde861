/*
 * Unenrolls the user from a catalog product on a click. It closes the confirmation dialog and,
 * when online, shows a loading dialog and sends a request holding appCode, userID and ProductID.
 * The request goes out through a SessionAwareRequest built with the activity's receiverAction and
 * the tag "unenroll_programs".
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.SessionAwareRequest;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

public class UnenrollClickListener
implements View.OnClickListener {
    public final AdvanceSearchActivity activity;
    public final Dialog dialog;
    public final CatalogItem catalogItem;

    public UnenrollClickListener(AdvanceSearchActivity advanceSearchActivity, Dialog dialog, CatalogItem catalogItem) {
        this.activity = advanceSearchActivity;
        this.dialog = dialog;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, so it goes away even when the user is offline.
        dialog.dismiss();
        if (!AppUtils.isNetworkAvailable(activity.context)) {
            AppUtils.showNoNetworkDialog(activity.context);
            return;
        }
        LoadingDialogManager.showDialog(activity.context, "Please wait unenrolling...");
        // If a put fails, the failure is printed and the request keeps only the fields put before
        // it.
        JSONObject request = new JSONObject();
        try {
            UserSessionManager sessionManager = UserSessionManager.getInstance(activity.getApplicationContext());
            request.put("appCode", catalogItem.details.appCode);
            request.put("userID", sessionManager.getUserId());
            request.put("ProductID", catalogItem.details.productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            // The request is nested as a string, for example {"jsonRequest":"{\"appCode\":...}"}.
            body.put("jsonRequest", request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionAwareRequest sessionRequest = new SessionAwareRequest(activity.context, activity.receiverAction, "unenroll_programs", body);
        // The wrapped body goes to the constructor and the unwrapped request to send, together
        // with RequestType.JSON_OBJECT, 1 and the unenroll URL.
        sessionRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.UNENROLL_PROGRAMS_URL, request);
    }
}
