/*
 * Handler that receives ServiceResponse messages on the looper of the thread that created it and
 * routes them by msg.what. Code 4 hands the response to the listener's dispatchResponse, and code
 * 3 broadcasts it under the client's event name and tag.
 */
package app.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.session.net.ApiClient;
import app.api.response.ServiceResponse;

public class ResponseHandler extends Handler {

    public ResponseListener listener;
    public ResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.obj != null){
            // Messages with a null obj or any other code are dropped. The listener is cast to
            // ApiClient in both branches, so it must be one.
            ServiceResponse response = (ServiceResponse)msg.obj;
            if(listener != null) {
                // 4: success, 3: failure
                if(msg.what == 4){
                    ((ApiClient)listener).dispatchResponse(response);
                }else if(msg.what == 3){
                    ApiClient client = (ApiClient)listener;
                    Intent errorEvent = new Intent(client.eventName);
                    errorEvent.putExtra(client.tag, response);
                    client.context.sendBroadcast(errorEvent);
                }
            }
        }
    }
}
