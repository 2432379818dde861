/*
 * Wraps ApiClient requests with an optional session check and a one-time token refresh. send
 * records its arguments and may first fire a stored validation request, then sends the real
 * request with its parameters usually encrypted. handleResponse spots token replies by an
 * "isFromToken" header, then either stores the new token and re-sends the recorded request or
 * starts SAIBActivity to log out. Other replies go to checkSessionValidity or become a broadcast.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.session.net.ApiClient;
import app.session.net.RequestType;
import app.api.response.ServiceResponse;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionAwareRequest extends ApiClient {
    /**
     * Holds the same key/value pair that handleResponse looks for in response.headers to tell a
     * token reply apart.
     */
    public HashMap<String, String> tokenParams = new HashMap<>();
    /**
     * Set by every send: true only when the stored setting is "true" in any case, the validation
     * URL differs from the request path and a validation body is stored.
     */
    public boolean sessionCheckRequired;
    public String sessionRequestUrl;
    public String sessionRequestBody;
    /**
     * These four fields keep the last send's arguments so saveAccessToken can repeat the request
     * after a token refresh.
     */
    public int requestMethod = 0;
    public String requestPath= "";
    public String requestUrl;
    public JSONObject requestBody = new JSONObject();
    public RequestType bodyType = RequestType.JSON_OBJECT;
    /**
     * Set once a token reply arrives and never cleared here, so a second type-5 reply on this
     * object is reported as "serviceError" instead of starting another refresh.
     */
    public boolean tokenRefreshed = false;

    public SessionAwareRequest(Context context, String eventName, String tag) {
        super(context, eventName, tag);
    }

    public SessionAwareRequest(Context context, String eventName, String tag, JSONObject params) {
        super(context, eventName, tag, params);
    }

    @Override
    public void send(RequestType bodyType, int method, String path, JSONObject params) {

        try {
            if(path.contains("GetWebMeetings")){
                Log.e("dafdc","dxzczcsdds");
            }
            requestUrl = path;
            this.bodyType = bodyType;
            this.requestMethod = method;
            this.requestPath = path;
            this.requestBody = params;

            // Settings are read on every send, so changes to the "KEY_APP_SETTING" preferences
            // apply from the next request on.
            SharedPreferences startPref = context.getSharedPreferences("KEY_APP_SETTING", Context.MODE_PRIVATE);
            String reqSessionValidateStr = startPref.getString("ValidateSessionRequired", "");
            sessionCheckRequired =(reqSessionValidateStr.equalsIgnoreCase("true") ?true:false);

            sessionRequestBody = startPref.getString("ValidateSessionRequestObj", "");
            sessionRequestUrl = startPref.getString("ValidateSessionRequestURL", "");
            requestUrl = path;

            // Example: setting "TRUE", stored URL A, non-empty body and path B send a method-1
            // request to A with the stored body, then B below. When the path equals A, no extra
            // call is made.
            if(sessionCheckRequired && !sessionRequestUrl.equalsIgnoreCase(requestUrl) && !sessionRequestBody.isEmpty()){
                JSONObject requestObj = new JSONObject(sessionRequestBody);
                super.send(RequestType.JSON_OBJECT, 1, sessionRequestUrl, requestObj);
            }else {
                sessionCheckRequired =false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (params != null) {
            try {
                JSONObject requestObj = new JSONObject();
                // requestObj is new and empty, so its optBoolean is false here. Parameters holding
                // an "encryptData" key are sent without that key; all others are replaced by
                // {"data": encrypted text}.
                if (params.has("encryptData") && !requestObj.optBoolean("encryptData", false)) {
                    params.remove("encryptData");
                } else {
                    requestObj.put("data", AppUtils.encrypt(params.toString()));
                    params = requestObj;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String urlpart = params.toString();
        }

        // params may now be the encrypted wrapper, while requestBody still refers to the caller's
        // object for a later re-send.
        super.send(bodyType, method, path, params);
    }

    @Override
    public void handleResponse(ServiceResponse response) {
        if (response.body != null) {
            String jsonResp = response.body.toString();
        }
        boolean isFromTokenResponse = false;

        if(response.headers != null && response.headers.size()>0){
            // A reply counts as a token reply only when its headers map "isFromToken" to that same
            // text.
            if(response.headers.get("isFromToken").equals("isFromToken")){
                isFromTokenResponse = true;
            }
        }

        if(isFromTokenResponse){
            tokenRefreshed = true;
            boolean relogin = false;
            // The refresh succeeds only with type 4, a non-empty JSON body and a non-empty
            // access_token; every other case ends in the logout screen.
            if (response.type == 4 && !response.body.isEmpty()) {
                try {
                    JSONObject responseObject = new JSONObject(response.body);
                    relogin = !saveAccessToken(responseObject);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    relogin = true;
                }
            } else {
                relogin = true;
            }
            if (relogin) {
                // The loading dialog is closed first, because this path sends no broadcast that a
                // screen could use to close it.
                if (LoadingDialogManager.isDialogShowing())
                    LoadingDialogManager.dismissDialog();

                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
                // Android refuses to start an activity from such a context without it.
                Intent serverLoginActivity = new Intent(context, SAIBActivity.class).putExtra("callLogoutAPI", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(serverLoginActivity);
            }
        }else {
            // While a validation request is in flight, its reply is recognised by URL and given to
            // checkSessionValidity instead of being broadcast.
            if (sessionCheckRequired && response.url.equals(sessionRequestUrl)) {
                checkSessionValidity(response.body);
            } else {
                Intent myEvent = new Intent(eventName);
                myEvent.putExtra("parcelType", this.tag);

                // 4: success, 5: the session token has to be refreshed
                if (response.type == 4) {
                    myEvent.putExtra(this.tag, response.body.toString());
                } else {
                    // On the first type 5, a validation call goes out with the stored session id
                    // and tokenParams, and this reply is dropped. Example: type 5, then a fresh
                    // token, then the re-sent request answers type 4, and only that reply is
                    // broadcast.
                    if (!tokenRefreshed && response.type == 5) {

                        String sessionId = AppUtils.getSessionId(context);

                        tokenParams = new HashMap<>();
                        tokenParams.put("isFromToken", "isFromToken");
                        sendStringRequest(1, AppConstants.validateSessionPath, sessionId, tokenParams);

                        return;
                    } else {
                        myEvent.putExtra(this.tag, "serviceError");
                    }
                }

                // The inherited params, when set, are echoed back as "callBackData" alongside the
                // result.
                if (this.params != null) {
                    myEvent.putExtra("callBackData", this.params.toString());
                }
                context.sendBroadcast(myEvent);
            }
        }
    }

    /**
     * Returns true only when a non-empty access_token was stored under "UserToken" and the
     * recorded request was re-sent. apply updates the in-memory preference at once, so that
     * re-send can already see the new token.
     */
    public final boolean saveAccessToken(JSONObject responseObject) {
        try {
            String token = responseObject.optString("access_token", "");
            String tokenType = responseObject.optString("token_type", "");

            if (!token.isEmpty()) {
                SharedPreferences tokenPref = context.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
                SharedPreferences.Editor tokenEditor = tokenPref.edit();
                tokenEditor.putString("UserToken", token);
                tokenEditor.apply();

                send(bodyType, requestMethod, requestPath, requestBody);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
