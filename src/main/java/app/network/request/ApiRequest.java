/*
 * Sends requests and turns their replies into broadcasts keyed by the request's tag. Before each
 * request, send records the call for later replay and broadcasts a network error instead of
 * sending when offline. It can also fire a session-validation request first, then encrypts the
 * body into a "data" field. handleResponse takes one of three paths: a token reply stores the new
 * access token and replays the recorded call (or triggers logout), a validation reply goes to
 * checkSessionValidity, and any other reply becomes a broadcast with DataStatus 4 for success or 3
 * for a service error. Test, feedback and survey details are parsed on a background thread by
 * ParseTask before they are broadcast.
 */
package app.network.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.api.response.ServiceResponse;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.session.net.ApiClient;
import app.session.net.RequestType;
import app.test.importer.ScheduleFetcher;
import app.test.importer.TestJsonImporter;
import app.test.model.ResultWrapper;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient {
    //region Variables

    public int requestMethod = 0;
    public String endpoint;
    /**
     * The endpoint, body, method and payload type recorded by send are what saveAccessToken
     * resends once a new token arrives.
     */
    public String lastEndpoint = "";
    public JSONObject lastBody = new JSONObject();
    public RequestType payloadType = RequestType.JSON_OBJECT;
    public Context callerContext;
    /**
     * Set once a token reply is handled; after that, a type 5 response no longer starts another
     * token request from this instance.
     */
    public boolean fromToken = false;
    /**
     * The "isFromToken" entry added here is the marker handleResponse looks for in
     * response.headers to spot a token reply.
     */
    public HashMap<String, String> tokenParams = new HashMap<>();//header
    public boolean validateSession;
    /**
     * Reloaded from the "KEY_APP_SETTING" preferences on every send, so a settings change takes
     * effect on the next request.
     */
    public String validateSessionBody, validateSessionUrl;
    /**
     * Holds the fetcher from the latest ParseTask run.
     */
    public ScheduleFetcher resultBuilder;

    //endregion

    //region Constructor

    public ApiRequest(Context context, String eventName, String tag) {
        super(context, eventName, tag, null);
        callerContext = context;


    }

    //endregion

    //region Feedback Details
    public static void sendFeedbackDetails(JSONObject jObj, Context context, String event) {
        // Parses on the caller's thread, unlike ParseTask, and broadcasts with DataStatus 4; any
        // exception is only printed, so nothing is broadcast on failure.
        try {
            ResultWrapper wrapper = new ResultWrapper();

            ScheduleFetcher scheduleFetcher = new ScheduleFetcher(new TestJsonImporter(context, jObj));
            wrapper.value = scheduleFetcher.loadSchedule();
            Intent intent = new Intent(event);
            intent.putExtra("parcelType", "GetFeedbackDetails");
            intent.putExtra("GetFeedbackDetails", wrapper);
            intent.putExtra("DataStatus", 4);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ResultWrapper off the main thread and broadcasts it once done; the result is null
     * when parsing is skipped or throws.
     */
    public class ParseTask extends AsyncTask<JSONObject, Void, Object> {
        @Override
        public Object doInBackground(JSONObject[] params) {
            // Any other tag, or a null object, returns null, and onPostExecute still broadcasts
            // with DataStatus 4 and a null extra.
            if (tag.equals("GetTestDetails") || tag.equals("GetFeedbackDetails") || tag.equals("GetSurveyTemplate")) {
                JSONObject jObj = params[0];
                if (jObj != null) {
                    try {
                        ResultWrapper wrapper = new ResultWrapper();
                        if (tag.equals("GetFeedbackDetails")) {
                            // The static flag is written before parsing, so it stays set even if
                            // loadSchedule later throws.
                            TestPlayer.feedbackGiven = jObj.optInt("isFeedBackGiven", 0);
                        }

                        resultBuilder = new ScheduleFetcher(new TestJsonImporter(context, jObj));
                        wrapper.value = resultBuilder.loadSchedule();
                        return wrapper;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The receiver registered for eventName tells replies apart by the "parcelType" extra,
            // which carries the tag.
            Intent intent = new Intent(eventName);
            intent.putExtra("parcelType", tag);
            intent.putExtra(tag, (ResultWrapper) result);
            intent.putExtra("DataStatus", 4);
            context.sendBroadcast(intent);
        }
    }
    //endregion

    //region Method to Send Server Request
    @Override
    public void send(RequestType requestResponseType, int method, String endpoint,
                            JSONObject postParams) {
        // Recorded before the offline check, so even a request that is never sent becomes the one
        // a token refresh would replay.
        this.endpoint = endpoint;
        this.payloadType = requestResponseType;
        this.requestMethod = method;
        this.lastEndpoint = endpoint;
        this.lastBody = postParams;
        AppUtils.getCurrentDate();
        postParams.toString();
        long time = System.currentTimeMillis();

        if (!AppUtils.isNetworkConnected(context)) {
            // UploadSingleUserResponse fails silently offline; every other tag gets a
            // "networkError" broadcast, and no request is sent in either case.
            if (!tag.equals("UploadSingleUserResponse")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putExtra(tag, "networkError");
                intent.putExtra("Error", "networkError");
                context.sendBroadcast(intent);
            }
            return;
        }
        try {
            SharedPreferences sharedPref = callerContext.getSharedPreferences("KEY_APP_SETTING", Context.MODE_PRIVATE);
            // Only the stored string "true", in any letter case, turns validation on; a missing
            // key gives "" and leaves it off.
            validateSession = sharedPref.getString("ValidateSessionRequired", "").equalsIgnoreCase("true");
            validateSessionBody = sharedPref.getString("ValidateSessionRequestObj", "");
            validateSessionUrl = sharedPref.getString("ValidateSessionRequestURL", "");
            ApiRequest.this.endpoint = endpoint;
            // The validation call goes out before the real one, but not when the real endpoint is
            // the validation URL itself. validateSession stays true so handleResponse can match
            // the reply by URL; super.send skips encryption and recording.
            if (validateSession && !validateSessionUrl.equalsIgnoreCase(endpoint)) {
                JSONObject validateObj = new JSONObject(validateSessionBody);
                super.send(RequestType.JSON_OBJECT, 1, validateSessionUrl, validateObj);
            } else {
                validateSession = false;
            }
        } catch (Exception ex) {
            // A bad stored body or missing preference is only printed; the real request is still
            // sent below.
            ex.printStackTrace();
        }

        // Wrap the encrypted payload in a "data" field
        try {
            JSONObject jObject = new JSONObject();
            // The whole original object is encrypted as one string, so {"a":1} is sent as an
            // object whose only field is "data".
            jObject.put("data", AppUtils.encrypt(postParams.toString()));
            postParams = jObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postParams.toString();
        // lastBody keeps the unencrypted object, so a replay through send encrypts it afresh
        // rather than twice.
        super.send(requestResponseType, method, endpoint, postParams);
    }
    //endregion

    @Override
    public void handleResponse(ServiceResponse response) {
        // A reply counts as a token reply only when it has headers and the "isFromToken" entry
        // equals that same text.
        boolean isFromToken = false;
        if (response.headers != null && response.headers.size() > 0)
            isFromToken = response.headers.get("isFromToken").equals("isFromToken");

        if (isFromToken) {
            fromToken = true;
            boolean isToLogout = false;
            // Only a type 4 reply with a non-empty body can keep the session; any other token
            // reply leads to logout.
            if (response.type == 4 && !response.body.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // saveAccessToken returns false when the body has no access_token or something
                    // throws, which also means logout.
                    isToLogout = !saveAccessToken(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                isToLogout = true;
            }
            if (isToLogout) {
                if (LoadingDialogManager.isDialogShowing())
                    LoadingDialogManager.dismissDialog();
                // Logout is delegated to SAIBActivity through the "callLogoutAPI" extra.
                callerContext.startActivity(new Intent(callerContext, SAIBActivity.class).putExtra("callLogoutAPI", true));
            }
        } else if (validateSession && response.requestUrl.equals(validateSessionUrl)) {
            // Matched by URL, so this works only while validateSession is still true from the send
            // that fired the check.
            checkSessionValidity(response.body);
        } else {
            String result = response.body;
            Intent intent = new Intent(eventName);
            intent.putExtra("parcelType", tag);
            if (response.type == 4) {
                // These tags read "statusCode" in lower camel case, while the upload and report
                // tags below read "StatusCode".
                if (tag.equals("GetTestDetails") || tag.equals("GetFeedbackDetails") || tag.equals("GetSurveyTemplate")) {
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(response.body.toString());
                        String statusCode = jObject.getString("statusCode");
                        // Any status other than "S001" is a service error carrying the server
                        // code, for example "E002" gives DataStatus 3 with errorCode "E002".
                        if (statusCode == null || !statusCode.equals("S001")) {
                            AppUtils.getCurrentDate();
                            jObject.toString();
                            intent.putExtra(tag, "serviceError");
                            intent.putExtra("DataStatus", 3);
                            intent.putExtra("errorCode", statusCode);
                            context.sendBroadcast(intent);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that isn't the expected JSON is a service error too.
                        intent.putExtra(tag, "serviceError");
                        intent.putExtra("DataStatus", 3);
                        context.sendBroadcast(intent);
                        return;
                    }
                    try {
                        long time = System.currentTimeMillis();
                        AppUtils.getCurrentDate();
                        jObject.toString();
                        // Returning here leaves the broadcast to ParseTask.onPostExecute; only an
                        // exception from execute falls through to the checks below.
                        new ParseTask().execute(jObject);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tag.equals("UploadTestDetails") || tag.equals("UploadFeedbackDetails") || tag.equals("SubmitSurvey")) {
                    JSONObject jObject = null;
                    String statusCode = "";
                    try {
                        jObject = new JSONObject(response.body.toString());
                        AppUtils.getCurrentDate();
                        response.body.toString();
                        statusCode = jObject.getString("StatusCode");
                        // Both "S001" and "C001" count as success, and the raw JSON text is
                        // broadcast for the receiver to parse.
                        if (statusCode != null && (statusCode.equals("S001") || statusCode.equals("C001"))) {
                            intent.putExtra(tag, jObject.toString());
                            intent.putExtra("DataStatus", 4);
                            context.sendBroadcast(intent);
                        } else {
                            intent.putExtra(tag, "serviceError");
                            intent.putExtra("DataStatus", 3);
                            context.sendBroadcast(intent);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that isn't the expected JSON is a service error too.
                        intent.putExtra(tag, "serviceError");
                        intent.putExtra("DataStatus", 3);
                        context.sendBroadcast(intent);
                        return;
                    }
                } else if (tag.equals("GetTestReport")) {
                    JSONArray jArray = null;
                    String statusCode = "";
                    try {
                        jArray = new JSONArray(response.body.toString());
                        AppUtils.getCurrentDate();
                        response.body.toString();
                        // The status is read from the first array element, so an empty array
                        // throws JSONException, which the catch broadcasts as a service error.
                        statusCode = jArray.getJSONObject(0).getString("StatusCode");
                        // Only "S001" counts as success here; the whole array is broadcast as
                        // text.
                        if (statusCode != null && statusCode.equals("S001")) {
                            intent.putExtra(tag, jArray.toString());
                            intent.putExtra("DataStatus", 4);
                            context.sendBroadcast(intent);
                        } else {
                            intent.putExtra(tag, "serviceError");
                            intent.putExtra("DataStatus", 3);
                            context.sendBroadcast(intent);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that isn't the expected JSON is a service error too.
                        intent.putExtra(tag, "serviceError");
                        intent.putExtra("DataStatus", 3);
                        context.sendBroadcast(intent);
                        return;
                    }
                }
            }

            // Reached for any reply type other than 4, or a type 4 reply whose tag none of the
            // branches above handle.
            if (!fromToken) {
                // Token expired: request a new one, then replay the last request
                if (response.type == 5) {
                    // The session id is posted as a plain string body with method 1 to the session
                    // endpoint; the reply comes back through handleResponse as a token reply.
                    String sessionId = AppUtils.getSessionId(callerContext);
                    tokenParams = new HashMap<>();
                    tokenParams.put("isFromToken", "isFromToken");
                    sendStringRequest(1, AppConstants.sessionEndpointUrl, sessionId, tokenParams);
                    return;
                }
            }
            // Type 3 becomes a service error for every tag except UploadSingleUserResponse; other
            // types, and type 5 after a refresh, produce no broadcast.
            if (response.type == 3 && !tag.equals("UploadSingleUserResponse")) {
                intent.putExtra(tag, "serviceError");
                intent.putExtra("DataStatus", 3);
                context.sendBroadcast(intent);
            }
        }
    }

    //region parse token
    public final boolean saveAccessToken(JSONObject jsonObject) {
        try {
            String access_token = jsonObject.optString("access_token", "");
            String token_type = jsonObject.optString("token_type", "");
            // An empty or missing access_token means the refresh failed; nothing is stored and the
            // caller logs out.
            if (access_token.isEmpty())
                return false;


            // Stored in the "UserToken" preferences under the key "UserToken"; apply writes
            // asynchronously.
            SharedPreferences.Editor editor = callerContext.getSharedPreferences("UserToken", Context.MODE_PRIVATE).edit();
            editor.putString("UserToken", access_token);
            editor.apply();

            // Resends the recorded call with its original type, method, endpoint and unencrypted
            // body; true is returned once the resend has started.
            sendRequest(payloadType, requestMethod, lastEndpoint, lastBody);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    //endregion

}
