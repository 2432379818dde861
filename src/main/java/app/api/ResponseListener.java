/*
 * Receives a finished ServiceResponse; ResponseHandler calls it for messages with code 4.
 */
package app.api;

import app.api.response.ServiceResponse;

public interface ResponseListener {
    void dispatchResponse(ServiceResponse serviceResponse);
}
