/*
 * A Volley string request for ApiClient.sendStringRequest that sends searchText as its only form
 * parameter, with the stored cookie. It reports both outcomes as cached responses while Volley is
 * still parsing. parseNetworkResponse hands the body to sendCachedSuccess, and parseNetworkError
 * hands the error text to sendCachedError, each tagged with requestTag and carrying cacheHeaders.
 * The listeners Volley calls afterwards only add the 401 logout.
 */
package app.session.net;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;


import java.util.HashMap;
import java.util.Map;

import app.common.util.AppUtils;

// StringRequest
public class SessionStringRequest extends StringRequest {

    public final String searchText;
    public final String requestTag;
    public final HashMap cacheHeaders;
    public final ApiClient apiClient;

    public SessionStringRequest(ApiClient apiClient, int httpMethod, String url, Response.Listener listener, Response.ErrorListener errorListener,  String searchText, String requestTag, HashMap cacheHeaders) {

        super(httpMethod, url, listener, errorListener);

        this.searchText = searchText;

        this.requestTag = requestTag;

        this.cacheHeaders = cacheHeaders;

        this.apiClient = apiClient;
    }


    @Override
    public Map<String, String> getHeaders() {

        // get cookie
        String cookie = AppUtils.getCookie(this.apiClient.context);

        Map<String, String> params = new HashMap<String, String>();

        // This header matches the urlencoded form body that Volley builds from getParams.
        params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        params.put("Cookie", cookie);

        return params;
    }

    // dispatch the body as a cached response
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {

        // The raw bytes are decoded with the platform default charset; any charset in the response
        // headers is ignored.
        String body = new String(response.data);

        ApiClient.sendCachedSuccess(
                this.apiClient,
                this.requestTag,
                body,
                this.cacheHeaders
        );

        // The cache entry comes from app.util.AppUtils, a different class from the imported
        // app.common.util.AppUtils.
        Cache.Entry entry = app.util.AppUtils.parseCacheHeaders(response);
        // parsed response
        return Response.success(body, entry);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        // Uses the bytes in error.networkResponse.data as text when error.networkResponse exists,
        // and the error's toString() otherwise.
        String errorMessage = error.networkResponse != null? new String(error.networkResponse.data) : error.toString();

        ApiClient.sendCachedError(
                this.apiClient,
                this.requestTag,
                errorMessage,
                this.cacheHeaders
        );

        // Returning the same error lets Volley still deliver it to the error listener, which is
        // how a 401 also reaches LogoutOnUnauthorizedListener.
        return error;
    }

    // only include search text
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        // remove the new line
        params.put("searchText", this.searchText.replace("\n", "").replace("\r",""));

        return params;
    }
}
