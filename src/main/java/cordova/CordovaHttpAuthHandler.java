/*
 * Adapts an android.webkit HttpAuthHandler to ICordovaHttpAuthHandler. It forwards cancel, and the
 * username and password given to proceed, directly to the wrapped handler.
 */
package cordova;

import android.webkit.HttpAuthHandler;

public class CordovaHttpAuthHandler implements ICordovaHttpAuthHandler {
	private final HttpAuthHandler httpAuthHandler;

	public CordovaHttpAuthHandler(HttpAuthHandler httpAuthHandler) {
		this.httpAuthHandler = httpAuthHandler;
	}
	
    @Override
	public void cancel() {
		httpAuthHandler.cancel();
	}
	
    @Override
	public void proceed(String username, String password) {
		httpAuthHandler.proceed(username, password);
	}
}
