/*
 * Volley request whose reply body is parsed as a JSON array. The optional JSON object request body
 * is sent in its string form, or no body is sent when it is null.
 */
package app.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import app.util.AppUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends JsonRequest<JSONArray> {

    public JsonArrayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Bytes are decoded with the charset named in the response headers, falling back to
            // UTF-8. Cache metadata taken from the same headers is attached so the queue's cache
            // can store the result.
            String jsonString =
                    new String(response.data, AppUtils.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONArray(jsonString), AppUtils.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A bad charset and malformed JSON both become a ParseError handed to the error
            // listener rather than a thrown exception.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
