package app.session.net;

import c.a.b.q;

import org.json.JSONArray;

public class JsonArraySuccessListener implements q.b_2 {

    public final ApiClient handler;
    public final String url;

    public JsonArraySuccessListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;

    }

    @Override
    public void a(Object response) {
        // Serializes the JSONArray to text, so array results reach handlers as a plain string
        // body.
        ApiClient.sendSuccessResult(this.handler, this.url, ((JSONArray) response).toString());
    }
}
