package app.session.net;

import c.a.b.q;
import c.a.b.u;

import java.util.HashMap;

/**
 * Reports failures through sendCachedError, tagged with the URL. The headers are passed through
 * unchanged.
 */
public class CachedErrorListener implements q.a_2 {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedErrorListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void a(u error) {
        ApiClient.sendCachedError(this.apiClient, this.url, error.getMessage(), this.headers);
    }

}
