/*
 * Receives the result of a Firebase token task for the dashboard fragment and stores the token on
 * host.fcmToken. It uploads the token to the app server only when it differs from the value held
 * for the current user. That value sits in the private preferences file "FCMSp", keyed by user ID,
 * and this code only reads it. The upload goes through SessionAwareRequest tagged with
 * host.className and the name "SendFCMTokenToAppServer".
 */
package app.dashboard.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.SessionAwareRequest;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUploadListener implements OnCompleteListener<String> {
    public final Context context;
    public final DashboardFragment host;

    public TokenUploadListener(DashboardFragment host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Unless task.isSuccessful() holds, the callback returns and host.fcmToken is left unchanged.
        if (!task.isSuccessful()) {
            return;
        }

        host.fcmToken = task.getResult();
        Context c = context;
        String token = host.fcmToken;
        String userId = UserSessionManager.getInstance(c).getUserId();
        // A user with no entry gets an empty string as the default, so any non-empty token is then
        // sent.
        SharedPreferences sharedPreferences = c.getSharedPreferences("FCMSp", Context.MODE_PRIVATE);
        // Only send the token when it differs from the one stored for this user
        if (token != null && !token.equals(sharedPreferences.getString(userId, ""))) {
            String action = host.className;
            String fcmToken = host.fcmToken;
            String userReference = UserSessionManager.getInstance(c).getUserId();
            JSONObject request = new JSONObject();
            try {
                // FirebaseApp is initialized with this context before the request is built. A
                // JSONException from any put skips the send, because send comes after the puts
                // inside the same try, and the exception is only logged.
                FirebaseApp.initializeApp(c);
                request.put("userID", UserSessionManager.getInstance(c).getUserId());
                request.put("ApplicationCode", "CORPORATE-PRODUCT");
                request.put("TokenID", fcmToken);
                request.put("PlatForm", "0");
                request.put("UserReferenceID", userReference);
                request.put("OrganizationReferenceID", UserSessionManager.getInstance(c).getOrganizationReferenceId("CORPORATE-PRODUCT"));
                FirebaseInstanceId.getInstance().getToken();
                new SessionAwareRequest(c, action, "SendFCMTokenToAppServer", null)
                        .send(RequestType.JSON_OBJECT, 1, AppConstants.SEND_FCM_TOKEN_URL, request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
