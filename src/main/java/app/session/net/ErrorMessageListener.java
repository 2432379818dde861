package app.session.net;

import c.a.b.q;
import c.a.b.u;

/**
 * Reports the error's message to the owning ApiClient as a type 3 response tagged with the request
 * URL.
 */
public class ErrorMessageListener implements q.a_2 {

    public final ApiClient handler;
    public final String url;

    public ErrorMessageListener(ApiClient handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void a(u error) {
        ApiClient.sendErrorMessage(this.handler, this.url, error.getMessage());
    }

}
