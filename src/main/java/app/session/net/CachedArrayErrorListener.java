package app.session.net;

import c.a.b.q;
import c.a.b.u;

import java.util.HashMap;

/**
 * Array counterpart of CachedErrorListener. It dispatches the error's message as a cached type 3
 * response.
 */
public class CachedArrayErrorListener implements q.a_2 {

    public final ApiClient apiClient;

    public final String url;

    public final HashMap headers;

    public CachedArrayErrorListener(ApiClient apiClient, String url, HashMap headers) {
        this.apiClient = apiClient;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void a(u error) {
        ApiClient.sendCachedError(this.apiClient, this.url, error.getMessage(), this.headers);
    }

}
