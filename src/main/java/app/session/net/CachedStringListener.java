/*
 * Success listener for the string branch of ApiClient.sendCachedJsonRequest; it hands the body to
 * sendCachedSuccess, which sets status 200, type 4 and code 100.
 */
package app.session.net;

import com.android.volley.Response;

import java.util.HashMap;

public class CachedStringListener implements Response.Listener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedStringListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a String response, as StringRequest delivers.
        ApiClient.sendCachedSuccess(this.apiClient, this.url, (String) response, this.headers);
    }

}
