package app.session.net;

import c.a.b.q;

import org.json.JSONObject;

public class JsonObjectSuccessListener implements q.b_2 {

    public final ApiClient handler;
    public final String url;

    public JsonObjectSuccessListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void a(Object response) {
        // Serializes the JSONObject back to text, so handlers get the same string body that a
        // string request would deliver.
        ApiClient.sendSuccessResult(this.handler, this.url, ((JSONObject) response).toString());
    }

}
