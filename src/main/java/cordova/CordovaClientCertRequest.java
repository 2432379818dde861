/*
 * Wraps an android.webkit ClientCertRequest behind the ICordovaClientCertRequest interface and
 * passes every call straight to the wrapped request. The request is fixed at construction. proceed
 * answers it with a private key and certificate chain, while cancel and ignore answer it without
 * one.
 */
package cordova;

import android.webkit.ClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CordovaClientCertRequest implements ICordovaClientCertRequest {
	private final ClientCertRequest request;

	public CordovaClientCertRequest(ClientCertRequest request) {
		this.request = request;
	}
	
        @Override
	public void cancel() {
		this.request.cancel();
	}

        @Override
	public String getHost() {
		return this.request.getHost();
	}

        @Override
	public String[] getKeyTypes() {
		return this.request.getKeyTypes();
	}

        @Override
	public int getPort() {
		return this.request.getPort();
	}

        @Override
	public Principal[] getPrincipals() {
		return this.request.getPrincipals();
	}

        @Override
	public void ignore() {
		this.request.ignore();
	}

        @Override
	public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
		this.request.proceed(privateKey, chain);
	}
}
