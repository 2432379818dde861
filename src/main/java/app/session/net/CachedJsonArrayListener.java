package app.session.net;

import c.a.b.q;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Reports a JSONArray result as text through sendCachedSuccess, so it arrives with code 100.
 */
public class CachedJsonArrayListener implements q.b_2 {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedJsonArrayListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void a(Object response) {
        ApiClient.sendCachedSuccess(this.apiClient, this.url, ((JSONArray) response).toString(), this.headers);
    }
}
