package app.api.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One reply of the LMS server as the request classes hand it to their handleResponse:
 * type 4 = success, 3 = failure, 5 = authorisation denied (token to refresh).
 * It travels as an Intent extra, so it is Serializable.
 */
public class ServiceResponse implements Serializable {

    /** 4: success, 3: failure, 5: authorisation denied. */
    public int type;
    /** The HTTP status code as text, when the transport knows it. */
    public String statusCode;
    /** "200" for a success. */
    public String status;
    /** 100 marks a reply served from the cache. */
    public int code;
    /** The request's URL or tag. */
    public String tag;
    public String url;
    public String requestUrl;
    /** The reply body. */
    public String body;
    public String responseBody;
    public String responseDate;
    /** Headers of a cached reply, or the marker "isFromToken". */
    public Map<String, String> headers;
    /** Values of the request the handler needs again (e.g. parentId, postType). */
    public Map<String, String> params = new HashMap<>();
    public int eventType;
    public int progress;
    public int errorCode;
    public String errorMessage;
    public String exceptionMessage;
}
