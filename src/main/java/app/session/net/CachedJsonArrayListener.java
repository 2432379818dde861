/*
 * Success listener for the JSON-array branch of ApiClient.sendCachedJsonRequest; it dispatches the
 * reply through sendCachedSuccess, which marks it code 100.
 */
package app.session.net;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;

public class CachedJsonArrayListener implements Response.Listener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedJsonArrayListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request yields a JSONArray; any other object throws
        // ClassCastException. The array is re-serialised to text with toString.
        ApiClient.sendCachedSuccess(this.apiClient, this.url, ((JSONArray) response).toString(), this.headers);
    }
}
