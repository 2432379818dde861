package app.session.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.excel.mlearn.excelearn.root.SAIBActivity;

public class LogoutOnUnauthorizedListener implements Response.ErrorListener {

    public final ApiClient apiClient;

    public LogoutOnUnauthorizedListener(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors other than 401 are ignored here. SessionStringRequest's own parseNetworkError
        // override reports every error as a cached error.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            // Unauthorized: open SAIBActivity and ask it to call the logout API.
            Context appContext = this.apiClient.context;
            appContext.startActivity(
                    new Intent(appContext, SAIBActivity.class)
                            .putExtra("callLogoutAPI", true));
        }
    }
}
