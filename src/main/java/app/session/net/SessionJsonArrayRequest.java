/*
 * A JSON-array request for ApiClient.sendJsonRequest that adds bearer-token, session and cookie
 * headers and saves the ASP.NET session cookie from each reply. Volley calls getHeaders when
 * sending and parseNetworkResponse on the reply. parseNetworkResponse stores the cookie in the
 * "COOKIE" preferences, then leaves parsing to app.api.JsonArrayRequest.
 */
package app.session.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.JsonArrayRequest;
import app.common.util.AppUtils;

// JsonArray Request
public class SessionJsonArrayRequest extends JsonArrayRequest {

    public final ApiClient apiClient;

    /**
     * Sends a JSONObject body but parses the reply as a JSONArray, as parseNetworkResponse's return type shows.
     */
    public SessionJsonArrayRequest(ApiClient apiClient, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        this.apiClient = apiClient;
    }

    @Override
    public Map<String, String> getHeaders() {

        // for auth key
        SharedPreferences preference = this.apiClient.context.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        // Headers are rebuilt from preferences on each call. With no saved token the header is
        // just "Bearer ".
        String authKey = preference.getString("UserToken", "");

        // get session
        String sessionID = AppUtils.getSessionId(this.apiClient.context);

        // get cookie
        String cookie = AppUtils.getCookie(this.apiClient.context);

        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + authKey);

        params.put("sessionID", sessionID);

        params.put("Cookie", cookie);

        return params;
    }

    // capture session set cookie
    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        // capture session
        Map<String, String> headers = response.headers;

        if (headers.containsKey("Set-Cookie")) {
            String raw_cookie = headers.get("Set-Cookie");
            int start = raw_cookie.indexOf("ASP.NET_SessionId=");
            // Unlike SessionJsonObjectRequest, end is the first "; path" anywhere, and the cookie
            // is saved only when it follows start. For "ASP.NET_SessionId=abc; path=/", start is 0
            // and end is 21, giving "ASP.NET_SessionId=abc". With no "; path", nothing is saved.
            int end = raw_cookie.indexOf("; path");
            if (start >= 0 && end > start) {
                String cookie = raw_cookie.substring(start, end);

                SharedPreferences sessionPreference = this.apiClient.context.getSharedPreferences("COOKIE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sessionPreference.edit();
                editor.putString("COOKIE", cookie);
                editor.apply();
            }
        }

        // Cookie capture happens before the superclass parses, so the cookie is stored even if
        // parsing later fails.
        return super.parseNetworkResponse(response);
    }
}
