package app.session.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.util.AppUtils;

// JsonObject Request
public class SessionJsonObjectRequest extends c.a.b.x.l {
    public final ApiClient apiClient;

    public SessionJsonObjectRequest(ApiClient apiClient, int method, String url, JSONObject jsonRequest, c.a.b.q.b_2 listener, c.a.b.q.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.apiClient = apiClient;
    }

    /**
     * Rebuilt on every call from preferences, so a token or cookie saved after construction is
     * used by later calls.
     */
    @Override
    public Map<String, String> l() {
        Map<String, String> params = new HashMap<String, String>();

        // for auth key

        SharedPreferences preference = this.apiClient.context.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        String authKey = preference.getString("UserToken", "");

        String sessionID = AppUtils.getSessionId(this.apiClient.context);

        // get cookie
        String cookie = AppUtils.getCookie(this.apiClient.context);

        // With no stored token, the entry still starts with "Bearer ".
        params.put("Authorization", "Bearer " + authKey);

        params.put("sessionID", sessionID);

        params.put("Cookie", cookie);

        return params;
    }

    // capture session set cookie
    @Override
    public c.a.b.q<JSONObject> v(c.a.b.l response) {

        // capture session
        Map<String, String> headers = response.c;

        // Stores only the cookie text from ASP.NET_SessionId= up to "; path". For example, "x=1;
        // ASP.NET_SessionId=abc; path=/" stores "ASP.NET_SessionId=abc".
        if (headers.containsKey("Set-Cookie")) {
            String raw_cookie = headers.get("Set-Cookie");
            int start = raw_cookie.indexOf("ASP.NET_SessionId=");
            int end = raw_cookie.indexOf("; path");
            String cookie = raw_cookie.substring(start, end);

            SharedPreferences sessionPreference = this.apiClient.context.getSharedPreferences("COOKIE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sessionPreference.edit();
            editor.putString("COOKIE", cookie);
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }

        // Parsing is left to the superclass. The cookie step only reads the response and does not
        // change it.
        return super.v(response);
    }
}
