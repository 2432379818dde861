package app.session.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.JsonArrayRequest;
import app.api.ResponseHandler;
import app.api.ResponseListener;

import app.api.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import app.api.response.ServiceResponse;
import app.common.util.AppUtils;

/**
 * Base for callers that issue requests. Every outcome, success or error, reaches handleResponse as
 * a ServiceResponse tagged with the URL or request tag.
 */
public abstract class ApiClient implements ResponseListener {

    public String tag;

    public JSONObject params;

    public Context context;

    public String eventName;

    /**
     * Null arguments fall back to "custom-event-name" and "Parcelable". This constructor leaves
     * params null.
     */
    public ApiClient(Context context, String eventName, String tag) {
        this.context = context;
        this.eventName = "custom-event-name";
        if (eventName != null)
            this.eventName = eventName;
        this.tag = "Parcelable";
        if (tag != null)
            this.tag = tag;
        // without params
    }

    public ApiClient(Context context, String eventName, String tag, JSONObject params) {
        this.context = context;
        this.eventName = "custom-event-name";
        if (eventName != null)
            this.eventName = eventName;
        this.tag = "Parcelable";
        if (tag != null)
            this.tag = tag;

        // params is never null after this constructor; a null argument becomes an empty
        // JSONObject.
        if (params == null) {
            this.params = new JSONObject();
        }else{
            this.params = params;
        }
    }

    public abstract void handleResponse(ServiceResponse mServiceResponse);

    /**
     * Exceptions thrown by handleResponse are printed and swallowed, so they never propagate into
     * the request callbacks that call this.
     */
    @Override
    public void dispatchResponse(ServiceResponse serviceResponse) {
        try {
            this.handleResponse(serviceResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Live success is type 4 with status "200" and no code set. Cached success also sets code 100.
     */
    public static void sendSuccessResult(ApiClient apiClient, String url, String result)
    {
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.tag = url;
        serviceResponse.status = "200";
        serviceResponse.type = 4;
        serviceResponse.body = result;
        // The request's local values (params) come back with the reply for handlers that read them again.
        for (java.util.Iterator<String> keys = apiClient.params == null ? null : apiClient.params.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            serviceResponse.params.put(key, apiClient.params.optString(key));
        }

        apiClient.dispatchResponse(
                serviceResponse
        );
    }

    /**
     * Errors are type 3 with no status or code set. Only errorMessage carries detail.
     */
    public static void sendErrorMessage(ApiClient apiClient, String url, String error)
    {
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.tag = url;
        serviceResponse.type = 3;
        serviceResponse.errorMessage = error;

        apiClient.dispatchResponse(
                serviceResponse
        );
    }

    // Cached response
    public static void sendCachedSuccess(ApiClient apiClient, String requestTag, String body, HashMap cacheHeaders)
    {

        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.tag = requestTag;
        serviceResponse.code = 100; // means cached response
        serviceResponse.status = "200";
        serviceResponse.headers = cacheHeaders;
        serviceResponse.type = 4;
        serviceResponse.body = body;

        apiClient.dispatchResponse(
                serviceResponse
        );
    }

    // Cached response
    public static void sendCachedError(ApiClient apiClient, String requestTag, String error, HashMap cacheHeaders)
    {

        // Unlike sendCachedSuccess, this sets no code and no status. Only tag, headers, type 3 and
        // errorMessage are filled.
        ServiceResponse serviceResponse = new ServiceResponse();
        serviceResponse.tag = requestTag;
        serviceResponse.headers = cacheHeaders;
        serviceResponse.type = 3;
        serviceResponse.errorMessage = error;

        apiClient.dispatchResponse(
                serviceResponse
        );
    }

    /**
     * Broadcasts sessionValidity=false when the response's isOldSession is anything but 1, a
     * missing key included, and the ValidateSessionIsUserLoggedIn setting is "true" in any case.
     * Parse failures are only printed.
     */
    public void checkSessionValidity(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("isOldSession") != 1) {
                SharedPreferences mSettingPreference = this.context.getSharedPreferences("KEY_APP_SETTING", Context.MODE_PRIVATE);
                if (mSettingPreference.getString("ValidateSessionIsUserLoggedIn", "false").equalsIgnoreCase("true")) {
                    String packageName = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                    // The action is the fixed prefix followed by the package name. For example,
                    // package "a.b" gives the prefix plus "_a.b".
                    Intent sessionValidityIntent = new Intent("com.excel.SessionManagementReciever_" + packageName);
                    sessionValidityIntent.putExtra("sessionValidity", false);
                    this.context.sendBroadcast(sessionValidityIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads file_path by POST. Results come back through a ResponseHandler that wraps this
     * client.
     */
    public void uploadFile(String url, String file_path, Map<String,String> params, String file_meta){

        app.api.ApiClient mServiceClient = new app.api.ApiClient(new ResponseHandler(this), context, true);

        Map<String, String> headerParams = new LinkedHashMap<String, String>();
        headerParams.put("Content-Type", "application/octet-stream");

        app.api.ApiClient.FileUploadRequest mFileUploadRequest  = null;
        try {
            mFileUploadRequest  = mServiceClient.new FileUploadRequest(url, app.api.ApiClient.HttpMethod.POST, app.api.ApiClient.ServiceType.REST, null, null, null, null,  file_path, file_meta);
        }catch (Exception e) {
            e.printStackTrace();
        }

        mServiceClient.new RequestTask().execute(mFileUploadRequest);
    }

    /**
     * Same as uploadFile, except that extra is passed in the seventh FileUploadRequest argument.
     */
    public void uploadFileWithExtra(String url, String file_path, Map<String,String> params, String file_meta, String extra){

        app.api.ApiClient mServiceClient = new app.api.ApiClient(new ResponseHandler(this), context, true);

        Map<String, String> headerParams = new LinkedHashMap<String, String>();
        headerParams.put("Content-Type", "application/octet-stream");

        app.api.ApiClient.FileUploadRequest mFileUploadRequest  = null;
        try {
            mFileUploadRequest  = mServiceClient.new FileUploadRequest(url, app.api.ApiClient.HttpMethod.POST, app.api.ApiClient.ServiceType.REST, null, null, null, extra,  file_path, file_meta);
        }catch (Exception e) {
            e.printStackTrace();
        }

        mServiceClient.new RequestTask().execute(mFileUploadRequest);
    }

    // search request; the response is dispatched as a cached result by SessionStringRequest
    public void sendStringRequest(final int method, final String url, final String searchText, final HashMap cacheHeaders) {
        // The URL doubles as the request tag, so cached results and errors come back tagged with
        // it.
        StringRequest stringRequest = new SessionStringRequest(
                this,
                method,
                url,
                new NoOpStringListener(this),
                new LogoutOnUnauthorizedListener(this),
                searchText, // not for api
                url, // tag just for request
                cacheHeaders
        );

        // Set the timeout in milliseconds
        int timeout = 60000; // 60 seconds
        int maxRetries = 1; // Retry once
        float backoffMultiplier = 1.0F; // Do not increase delay between retries

        // Set the retry policy for the request
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));

        // Add the request to the queue
        VolleySingleton.getInstance(context).createRequestQueue().add(stringRequest);
    }

    // for general purpose call of api's, live data dispatcher
    /** Sends a JSON request (sendJsonRequest under the name the request classes call); subclasses that wrap the body override it. */
    public void send(RequestType requestType, int method, String url, JSONObject requestBody) {
        sendJsonRequest(requestType, method, url, requestBody);
    }

    /** The same as send, under the other name callers use; it goes through the subclass's send. */
    public void sendRequest(RequestType requestType, int method, String url, JSONObject requestBody) {
        send(requestType, method, url, requestBody);
    }

    public void sendJsonRequest(RequestType requestType, int method, String url, JSONObject requestBody){
        // Anything other than JSON_OBJECT or JSON_ARRAY uses the plain string branch below.
        if(requestType == RequestType.JSON_OBJECT) {
            // Request a JSON object response from the provided URL.
            SessionJsonObjectRequest jsonRequest = new SessionJsonObjectRequest(
                    this,
                    method,
                    url,
                    requestBody,
                    new JsonObjectSuccessListener(this, url),
                    new AuthErrorListener(this, url)
            );

            // Set the timeout in milliseconds
            int timeout = 60000; // 60 seconds
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));

            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(jsonRequest);
        }else if(requestType == RequestType.JSON_ARRAY){

            // Request a JSON array response from the provided URL.
            SessionJsonArrayRequest jsonRequest = new SessionJsonArrayRequest(
                    this,
                    method,
                    url,
                    requestBody,
                    new JsonArraySuccessListener(this, url),
                    new AuthArrayErrorListener(this, url)
            );

            // Set the timeout in milliseconds
            int timeout = 60000; // 60 seconds
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));

            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(jsonRequest);
        }
        else{

            // This plain request carries no Authorization, sessionID or Cookie entries and
            // captures no cookie. Its errors are never turned into type 5.
            StringRequest simpleRequest = new StringRequest(
                    method,
                    url,
                    new StringSuccessListener(this, url),
                    new ErrorMessageListener(this, url)
            );
            // Set the timeout in milliseconds
            int timeout = 60000; // 60 seconds
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            simpleRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));
            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(simpleRequest);
        }
    }

    // Sends the request with an encrypted body; results are dispatched as cached responses
    public void sendCachedJsonRequest(RequestType requestType, int method, String url, JSONObject requestBody, HashMap<String, String> cacheHeaders){
        // The body is replaced by a wrapper whose only key is data, holding the encrypted text.
        // For example, {"a":1} becomes {"data": <encrypted text>}.
        try {
            JSONObject jSonRequestData = new JSONObject();
            jSonRequestData.put("data", AppUtils.encrypt(requestBody.toString()));
            requestBody = jSonRequestData;
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }

        // These listeners receive null headers, so every result dispatched from this method has
        // headers == null.
        if(requestType == RequestType.JSON_OBJECT) {

            // Request a JSON object response from the provided URL.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    method,
                    url,
                    requestBody,
                    new CachedJsonObjectListener(this, url, null),
                    new CachedErrorListener(this, url, null)
            );

            // Set the timeout in milliseconds
            int timeout = 300000; // 5 minutes
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));

            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(jsonRequest);
        }else if(requestType == RequestType.JSON_ARRAY){

            // Request a JSON array response from the provided URL.
            JsonArrayRequest jsonRequest = new JsonArrayRequest(
                    method,
                    url,
                    requestBody,
                    new CachedJsonArrayListener(this, url, null),
                    new CachedArrayErrorListener(this, url, null)
            );

            // Set the timeout in milliseconds
            int timeout = 300000; // 5 minutes
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));

            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(jsonRequest);
        }
        else{

            StringRequest simpleRequest = new StringRequest(
                    method,
                    url,
                    new CachedStringListener(this, url, null),
                    new CachedStringErrorListener(this, url, null)
            );
            // Set the timeout in milliseconds
            int timeout = 300000; // 5 minutes
            int maxRetries = 1; // Retry once
            float backoffMultiplier = 1.0F; // Do not increase delay between retries

            // Set the retry policy for the request
            simpleRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, backoffMultiplier));
            // Add the request to the queue
            VolleySingleton.getInstance(this.context).createRequestQueue().add(simpleRequest);
        }
    }
}
