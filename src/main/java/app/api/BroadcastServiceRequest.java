/*
 * Turns a server reply into an Android broadcast named by eventName. The broadcast carries the tag
 * under "parcelType", plus either the reply body or the marker "serviceError" under the tag as
 * key.
 */
package app.api;

import android.content.Context;
import android.content.Intent;

import app.session.net.ApiClient;
import app.api.response.ServiceResponse;

public class BroadcastServiceRequest extends ApiClient {

    public BroadcastServiceRequest(Context context, String eventName, String tag) {
        super(context, eventName, tag);
    }

    @Override
    public void handleResponse(ServiceResponse response) {
        System.out.println("Recieved responce from server");
        Intent myEvent = new Intent(this.eventName);
        myEvent.putExtra("parcelType", this.tag);

        // 4: success, 3: failure
        if(response.type == 4 && !tag.equals("GetCountries")){
            System.out.println("Recieved success responce from server");
            myEvent.putExtra(this.tag, response.body.toString());
            this.context.sendBroadcast(myEvent);
            return;
        }

        // A success for the "GetCountries" tag skips the block above and is not type 3, so it ends
        // here with no broadcast sent.
        if(response.type == 3){
            System.out.println("Recieved failure responce from server");
            myEvent.putExtra(this.tag, "serviceError");
            this.context.sendBroadcast(myEvent);
        }
    }
}
