package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.api.response.ServiceResponse;

public class AuthErrorListener implements Response.ErrorListener {

    public final ApiClient handler;
    public final String url;

    public AuthErrorListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Counts as unauthorized only when there is no message and either error.networkResponse has
        // a statusCode equal to 401 or the error text names AuthFailureError.
        if (error.getMessage() == null && ((error.networkResponse != null && error.networkResponse.statusCode == 401) || (error.toString().contains("AuthFailureError")))) {
            // unauthorized request
            ServiceResponse serviceResponse = new ServiceResponse();
            serviceResponse.tag = this.url;
            // Type 5 marks an authorization denial, which handlers can tell apart from ordinary
            // type 3 errors.
            serviceResponse.type = 5;
            serviceResponse.errorMessage = "Authorization has been denied for this request.";
            this.handler.dispatchResponse(
                    serviceResponse
            );
        }else {

            // A null message is replaced by "Error", so this path never dispatches a null
            // errorMessage.
            ApiClient.sendErrorMessage(this.handler, this.url, error.getMessage() != null? error.getMessage() : "Error");
        }

    }

}
