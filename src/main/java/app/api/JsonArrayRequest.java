package app.api;

import c.a.b.n;
import c.a.b.q;
import c.a.b.x.m;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends m<JSONArray> {

    public JsonArrayRequest(int method, String url, JSONObject jsonRequest, q.b_2<JSONArray> listener, q.a_2 errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    public q<JSONArray> v(c.a.b.l response) {
        try {
            String jsonString =
                    new String(response.b, b.t.a_2.P(response.c, "ISO-8859-1"));
            return new q<>(new JSONArray(jsonString), b.t.a_2.N(response));
        } catch (UnsupportedEncodingException e) {
            return new q<>(new n(e));
        } catch (JSONException je) {
            return new q<>(new n(je));
        }
    }
}
