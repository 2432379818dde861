/*
 * Starts a language-data fetch from the main activity when online. It uses the activity's class
 * name as a tag and registers the activity's receiver for an IntentFilter action equal to that
 * tag. It then shows the loading dialog and sends a JSON request through SessionAwareRequest under
 * the same tag. Offline, the no-network dialog is shown instead.
 */
package app.dashboard.ui;

import android.content.IntentFilter;
import android.view.View;

import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

import org.json.JSONObject;

public final class LanguageLoadListener implements View.OnClickListener {
    public final MainActivity activity;

    public LanguageLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (AppUtils.isNetworkConnected(activity)) {
            try {
                activity.requestTag = activity.getClass().getName();
                // The receiver is registered before the request is sent and is also kept in
                // activity.receiver.
                activity.registerReceiver(activity.receiver = new WeakIntentReceiver(activity), new IntentFilter(activity.requestTag));
                LoadingDialogManager.showOrRestartDialog(activity);
                JSONObject request = new JSONObject();
                request.put("userID", UserSessionManager.getInstance(activity).getUserId());
                request.put("appCode", "CORPORATE-PRODUCT");
                new SessionAwareRequest(activity.getApplicationContext(), activity.requestTag, "getLanguageData", null)
                        .send(RequestType.JSON_OBJECT, 1, AppConstants.LANGUAGE_DATA_URL, request);
            } catch (Exception e) {
                // Any exception from registering, building or sending is logged, and the loading
                // dialog is dismissed so it does not stay on screen.
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
