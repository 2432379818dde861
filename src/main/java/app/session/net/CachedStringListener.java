package app.session.net;

import c.a.b.q;

import java.util.HashMap;

/**
 * Passes the string body unchanged to sendCachedSuccess, which marks it as a cached result with
 * code 100.
 */
public class CachedStringListener implements q.b_2 {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedStringListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void a(Object response) {
        ApiClient.sendCachedSuccess(this.apiClient, this.url, (String) response, this.headers);
    }

}
