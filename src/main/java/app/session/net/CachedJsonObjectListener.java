/*
 * Success listener for the JSON-object branch of ApiClient.sendCachedJsonRequest; it dispatches
 * the reply through sendCachedSuccess as a code 100 result.
 */
package app.session.net;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class CachedJsonObjectListener implements Response.Listener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedJsonObjectListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a JSONObject, otherwise ClassCastException; handlers receive the object
        // re-serialised with toString, not the raw bytes.
        ApiClient.sendCachedSuccess(this.apiClient, this.url, ((JSONObject) response).toString(), this.headers);
    }

}
