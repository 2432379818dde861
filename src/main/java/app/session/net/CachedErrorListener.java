/*
 * Error listener for the JSON-object branch of ApiClient.sendCachedJsonRequest; it forwards the
 * failure to sendCachedError, tagged with this url and carrying these headers.
 */
package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CachedErrorListener implements Response.ErrorListener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedErrorListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is passed as is, so a null getMessage() stays null in the response.
        ApiClient.sendCachedError(this.apiClient, this.url, error.getMessage(), this.headers);
    }

}
