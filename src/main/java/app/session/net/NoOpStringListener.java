package app.session.net;

import c.a.b.q;

/** No-op success listener. See {@link ApiClient#sendStringRequest}. */
public class NoOpStringListener implements q.b_2 {
    /**
     * The ApiClient argument is accepted but never stored or used.
     */
    @SuppressWarnings("unused")
    public NoOpStringListener(ApiClient apiClient) {
    }

    @Override
    public void a(Object response) {
        // Intentionally empty. SessionStringRequest already dispatches the body while parsing it.
    }
}
