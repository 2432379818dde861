/*
 * Error listener for the STRING branch of ApiClient.sendJsonRequest. Unlike AuthErrorListener, it
 * has no 401 check and no "Error" fallback, so errorMessage may be null.
 */
package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorMessageListener implements Response.ErrorListener {

    public final ApiClient handler;
    public final String url;

    public ErrorMessageListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiClient.sendErrorMessage(this.handler, this.url, error.getMessage());
    }

}
