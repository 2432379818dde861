package app.session.net;

import android.content.Context;
import android.content.Intent;

import c.a.b.q;
import c.a.b.u;

import com.excel.mlearn.excelearn.root.SAIBActivity;

public class LogoutOnUnauthorizedListener implements q.a_2 {

    public final ApiClient apiClient;

    public LogoutOnUnauthorizedListener(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void a(u error) {
        // Errors other than 401 are ignored here. SessionStringRequest's own u override reports
        // every error as a cached error.
        if (error.b != null && error.b.a == 401) {
            // Unauthorized: open SAIBActivity and ask it to call the logout API.
            Context appContext = this.apiClient.context;
            appContext.startActivity(
                    new Intent(appContext, SAIBActivity.class)
                            .putExtra("callLogoutAPI", true));
        }
    }
}
