/*
 * A Volley JSON-object request for ApiClient.sendJsonRequest that adds bearer-token, session and
 * cookie headers and saves the server's ASP.NET session cookie from each reply. getHeaders reads
 * the token from the "UserToken" preferences and the other two values from AppUtils each time
 * Volley asks. parseNetworkResponse stores the cookie under "COOKIE" before the superclass parses
 * the JSON.
 */
package app.session.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.util.AppUtils;

// JsonObject Request
public class SessionJsonObjectRequest extends JsonObjectRequest {
    public final ApiClient apiClient;

    public SessionJsonObjectRequest(ApiClient apiClient, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.apiClient = apiClient;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();

        // for auth key

        SharedPreferences preference = this.apiClient.context.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        // A missing token gives an Authorization value of just "Bearer ".
        String authKey = preference.getString("UserToken", "");

        String sessionID = AppUtils.getSessionId(this.apiClient.context);

        // get cookie
        String cookie = AppUtils.getCookie(this.apiClient.context);

        params.put("Authorization", "Bearer " + authKey);

        params.put("sessionID", sessionID);

        params.put("Cookie", cookie);

        return params;
    }

    // capture session set cookie
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        // capture session
        Map<String, String> headers = response.headers;

        String raw_cookie = headers.get("Set-Cookie");
        if (raw_cookie != null && raw_cookie.contains("ASP.NET_SessionId=")) {
            int start = raw_cookie.indexOf("ASP.NET_SessionId=");
            // The search starts at the cookie name, falls back to the next ";" and then to the
            // string's end. So "ASP.NET_SessionId=abc; path=/" gives "ASP.NET_SessionId=abc", and
            // a bare "ASP.NET_SessionId=abc" is kept whole.
            int end = raw_cookie.indexOf("; path", start);
            if (end < 0) end = raw_cookie.indexOf(';', start);
            if (end < 0) end = raw_cookie.length();
            String cookie = raw_cookie.substring(start, end);

            SharedPreferences sessionPreference = this.apiClient.context.getSharedPreferences("COOKIE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sessionPreference.edit();
            editor.putString("COOKIE", cookie);
            editor.apply();
        }

        return super.parseNetworkResponse(response);
    }
}
