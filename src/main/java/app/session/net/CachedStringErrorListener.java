/*
 * Error listener for the string branch of ApiClient.sendCachedJsonRequest; failures go to
 * sendCachedError tagged with this url and carrying these headers, which are null from that
 * caller.
 */
package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CachedStringErrorListener implements Response.ErrorListener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage() is passed unchanged, so errorMessage may be null.
        ApiClient.sendCachedError(this.apiClient, this.url, error.getMessage(), this.headers);
    }

    public CachedStringErrorListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }
}
