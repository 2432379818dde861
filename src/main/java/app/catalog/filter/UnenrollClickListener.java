/*
 * Click handler for the unenroll button in the catalog detail dialog: it closes the dialog, checks
 * the network, shows a wait dialog and posts an unenroll request for the item. The reply is tagged
 * unenroll_programs and goes to the fragment's receiverAction, where CatalogFragment.handleIntent
 * dismisses the wait dialog and updates the item at selectedPosition.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.features.UserSessionManager;
import app.config.AppConstants;
import app.catalog.model.CatalogItem;

public class UnenrollClickListener implements View.OnClickListener {
    public final CatalogFragment fragment;
    public final Dialog dialog;
    public final CatalogItem product;

    public UnenrollClickListener(CatalogFragment catalogFragment, Dialog dialog, CatalogItem product) {
        fragment=catalogFragment;
        this.dialog = dialog;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // The detail dialog closes before the network check, so with no network the user sees only
        // the no-network dialog.
        dialog.dismiss();
        if (!AppUtils.isNetworkConnected(fragment.context)) {
            AppUtils.showNoNetworkDialog(fragment.context);
            return;
        }

        LoadingDialogManager.showDialog(fragment.context, "Please wait unenrolling...");
        unenrollProgram(product);
    }

    private void unenrollProgram(CatalogItem product) {
        JSONObject user = new JSONObject();
        try {
            UserSessionManager sm = UserSessionManager.getInstance(fragment.getActivity());

            user.put("appCode", product.details.appCode);
            user.put("userID", sm.getUserId());
            user.put("ProductID", product.details.productId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject extras = new JSONObject();
        try {
            extras.put("jsonRequest", user.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is also wrapped as a string under jsonRequest in the extras; a JSON error
        // leaves fields out of the body, but the request is still sent.
        SessionAwareRequest request = new SessionAwareRequest(fragment.context, fragment.receiverAction, "unenroll_programs", extras);
        request.send(RequestType.JSON_OBJECT, 1, AppConstants.unenrollUrl, user);
    }
}
