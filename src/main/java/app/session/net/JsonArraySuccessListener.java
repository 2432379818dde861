/*
 * Success listener for the JSON-array branch of ApiClient.sendJsonRequest; the array goes to
 * sendSuccessResult as text with status 200, type 4 and the client's params.
 */
package app.session.net;

import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArraySuccessListener implements Response.Listener {

    public final ApiClient handler;
    public final String url;

    public JsonArraySuccessListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;

    }

    @Override
    public void onResponse(Object response) {
        ApiClient.sendSuccessResult(this.handler, this.url, ((JSONArray) response).toString());
    }
}
