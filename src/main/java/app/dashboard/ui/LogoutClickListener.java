/*
 * Logs the user out when tapped. With a network, it registers a receiver for an action named after
 * the activity's class, shows a loading dialog and sends a "LogoutUser" JSON request to the logout
 * URL. With or without a network, it then calls logoutAndClearData with that action.
 */
package app.dashboard.ui;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

public class LogoutClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    
    public LogoutClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onClick(View v) {
        ImageView imageView = MainActivity.liveMeetingFilterImage;
        if (AppUtils.isNetworkConnected(mainActivity)) {
            {
                // The same string keys the IntentFilter, the request and the later
                // logoutAndClearData call.
                mainActivity.logoutAction = mainActivity.getClass().getName();
                mainActivity.receiver = new WeakIntentReceiver(mainActivity);
                mainActivity.registerReceiver(mainActivity.receiver,
                        new IntentFilter(mainActivity.logoutAction));
                LoadingDialogManager.showOrRestartDialog(mainActivity);
                try {
                    SessionAwareRequest mRequest = new SessionAwareRequest(
                            mainActivity,
                            mainActivity.logoutAction,
                            "LogoutUser",
                            null);
                    mRequest.send(RequestType.JSON_OBJECT, 0, AppConstants.logoutUrl, null);
                } catch (Exception e) {
                    // A failure while building or sending the request is only printed; logout
                    // still continues below.
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not the network was available. When offline, logoutAction keeps whatever
        // value the activity already held.
        AppUtils.logoutAndClearData(mainActivity, mainActivity.logoutAction);
    }
}
