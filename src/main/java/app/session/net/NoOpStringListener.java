package app.session.net;

import com.android.volley.Response;

/** No-op success listener. See {@link ApiClient#sendStringRequest}. */
public class NoOpStringListener implements Response.Listener {
    /**
     * The ApiClient argument is accepted but never stored or used.
     */
    @SuppressWarnings("unused")
    public NoOpStringListener(ApiClient apiClient) {
    }

    @Override
    public void onResponse(Object response) {
        // Intentionally empty. SessionStringRequest already dispatches the body while parsing it.
    }
}
