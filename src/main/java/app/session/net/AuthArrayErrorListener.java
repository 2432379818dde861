/*
 * Turns Volley failures of the JSON-array requests built by ApiClient.sendJsonRequest into
 * ServiceResponse objects for the owning ApiClient. An unauthorized failure is dispatched directly
 * with type 5 and a fixed denial message. Any other failure goes through
 * ApiClient.sendErrorMessage as type 3.
 */
package app.session.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.api.response.ServiceResponse;

public class AuthArrayErrorListener implements Response.ErrorListener {

    public final ApiClient handler;
    public final String url;

    public AuthArrayErrorListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same rule as AuthErrorListener: there must be no message, plus either a 401 in
        // error.networkResponse or an AuthFailureError in the error text.
        if (error.getMessage() == null && ((error.networkResponse != null && error.networkResponse.statusCode == 401) || (error.toString().contains("AuthFailureError")))) {
            // unauthorized request
            ServiceResponse serviceResponse = new ServiceResponse();
            serviceResponse.tag = this.url;
            // Type 5 differs from the type 3 that sendErrorMessage uses, so handleResponse can
            // tell an authorization denial from other failures.
            serviceResponse.type = 5;
            serviceResponse.errorMessage = "Authorization has been denied for this request.";
            this.handler.dispatchResponse(
                    serviceResponse
            );
        }else {

            // A null message is replaced with "Error", so this branch never dispatches a null
            // errorMessage.
            ApiClient.sendErrorMessage(this.handler, this.url, error.getMessage() != null? error.getMessage() : "Error");
        }
    }

}
