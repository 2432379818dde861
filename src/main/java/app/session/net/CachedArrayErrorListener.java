/*
 * Reports a failed JSON-array request from ApiClient.sendCachedJsonRequest as a cached error (type
 * 3) with the headers given here; that caller passes null headers.
 */
package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CachedArrayErrorListener implements Response.ErrorListener {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedArrayErrorListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // There is no fallback text, so a null getMessage() leaves errorMessage null.
        ApiClient.sendCachedError(this.apiClient, this.url, error.getMessage(), this.headers);
    }

}
