/*
 * Success listener for the STRING branch of ApiClient.sendJsonRequest; the body goes unchanged to
 * sendSuccessResult as a type 4 result with the client's params.
 */
package app.session.net;

import com.android.volley.Response;

public class StringSuccessListener implements Response.Listener {

    public final ApiClient handler;

    public final String url;

    public StringSuccessListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        ApiClient.sendSuccessResult(this.handler, this.url, (String) response);
    }
}
