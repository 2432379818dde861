/*
 * Success listener for the JSON-object branch of ApiClient.sendJsonRequest; the object goes to
 * sendSuccessResult as text with status 200, type 4 and the client's params.
 */
package app.session.net;

import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectSuccessListener implements Response.Listener {

    public final ApiClient handler;
    public final String url;

    public JsonObjectSuccessListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        ApiClient.sendSuccessResult(this.handler, this.url, ((JSONObject) response).toString());
    }

}
