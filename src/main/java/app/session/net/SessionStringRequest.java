package app.session.net;

import c.a.b.u;

import java.util.HashMap;
import java.util.Map;

import app.common.util.AppUtils;

// StringRequest
public class SessionStringRequest extends c.a.b.x.q {

    public final String searchText;
    public final String requestTag;
    public final HashMap cacheHeaders;
    public final ApiClient apiClient;

    /**
     * searchText is sent as the only form parameter. requestTag and cacheHeaders are attached to
     * every dispatched result.
     */
    public SessionStringRequest(ApiClient apiClient, int httpMethod, String url, c.a.b.q.b_2 listener, c.a.b.q.a_2 errorListener,  String searchText, String requestTag, HashMap cacheHeaders) {

        super(httpMethod, url, listener, errorListener);

        this.searchText = searchText;

        this.requestTag = requestTag;

        this.cacheHeaders = cacheHeaders;

        this.apiClient = apiClient;
    }


    /**
     * Sends only Content-Type and Cookie. Unlike the JSON requests, there is no Authorization or
     * sessionID entry.
     */
    @Override
    public Map<String, String> l() {

        // get cookie
        String cookie = AppUtils.getCookie(this.apiClient.context);

        Map<String, String> params = new HashMap<String, String>();

        params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        params.put("Cookie", cookie);

        return params;
    }

    // dispatch the body as a cached response
    @Override
    public c.a.b.q<String> v(c.a.b.l response) {

        // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
        String body = new String(response.b);

        // The body is dispatched here, so NoOpStringListener must stay empty or handlers would
        // receive each result twice.
        ApiClient.sendCachedSuccess(
                this.apiClient,
                this.requestTag,
                body,
                this.cacheHeaders
        );

        c.a.b.b_2.a_2 entry = app.util.AppUtils.parseCacheEntry(response);
        // parsed response
        return new c.a.b.q<>(body, entry);
    }

    @Override
    public u u(u error) {
        // Uses the bytes in error.b.b as text when error.b exists, and the error's toString()
        // otherwise.
        String errorMessage = error.b != null? new String(error.b.b) : error.toString();

        ApiClient.sendCachedError(
                this.apiClient,
                this.requestTag,
                errorMessage,
                this.cacheHeaders
        );

        // The error is returned unchanged, so the error listener still runs after the cached error
        // is dispatched.
        return error;
    }

    // only include search text
    @Override
    public Map<String, String> m() {
        // Line breaks are stripped from searchText. For example, "ab\r\ncd" is sent as "abcd".
        Map<String, String> params = new HashMap<String, String>();

        // remove the new line
        params.put("searchText", this.searchText.replace("\n", "").replace("\r",""));

        return params;
    }
}
